/*
 * IQ holding a GroupInfo, whose XML is a disco#roominfo query with an identity element built from
 * the group's toString output, then one member element per member's user id, then any packet
 * extensions.
 */
package com.galmeto.kkcommon.muc.iq;

import java.util.Iterator;

import com.galmeto.kkcommon.event.model.GroupInfo;
import com.galmeto.kkcommon.event.model.UserInfo;

import org.jivesoftware.smack.packet.IQ;

public class GroupCardInfoPacket extends IQ {

    /**
     * Starts as an empty GroupInfo so the XML can be built before setGroup; getChildElementXML
     * dereferences it and its member list.
     */
    private GroupInfo group = new GroupInfo();

    public GroupCardInfoPacket() {

    }

    public void setGroup(GroupInfo group) {
        this.group = group;
    }


    public GroupInfo getGroup() {
        return group;
    }

    @Override
    public String getChildElementXML() {

        StringBuilder buf = new StringBuilder();
        buf.append(
                "<query xmlns=\"http://jabber.org/protocol/disco#roominfo\"");
        buf.append(">");
        // toString output is placed directly inside the tag, so it has to be attribute text.
        buf.append("<identity "+group.toString()+"/>");

        Iterator iterator = group.getMembers().iterator();
        while (iterator.hasNext()) {
            buf.append("<member var=\""+((UserInfo) iterator.next()).getUserId()+"\"/>");
        }
        buf.append(getExtensionsXML());
        buf.append("</query>");
        return buf.toString();
    }

}
