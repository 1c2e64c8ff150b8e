/*
 * Accepts packets carrying a parsed group-join application extension.
 */
package com.galmeto.kkcommon.muc.filter;

import com.galmeto.kkcommon.muc.iq.GroupJoinExtension;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;

/**
 * 入群申请通知：带jabber:x:muc#groupjoin申请扩展的包
 */
public class GroupApplyFilter implements PacketFilter {

    @Override
    public boolean accept(Packet packet) {
        // A missing extension is null, and null fails instanceof, so such packets are rejected.
        return packet.getExtension("x", "jabber:x:muc#groupjoin") instanceof GroupJoinExtension;
    }
}
