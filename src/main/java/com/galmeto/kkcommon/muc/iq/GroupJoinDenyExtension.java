/*
 * Fixed packet extension for a denied group-join application; its element name and namespace are
 * the ones the group-join filters look up, and toXML always returns the same element.
 */
package com.galmeto.kkcommon.muc.iq;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * 入群申请结果扩展：&lt;x xmlns="jabber:x:muc#groupjoin" result="deny"/&gt;
 */
public class GroupJoinDenyExtension implements PacketExtension {

    @Override
    public String getElementName() {
        return "x";
    }

    @Override
    public String getNamespace() {
        return "jabber:x:muc#groupjoin";
    }

    @Override
    public String toXML() {
        return "<x xmlns=\"jabber:x:muc#groupjoin\" result=\"deny\"/>";
    }
}
