/*
 * Smack filter accepting packets whose x extension in the jabber:x:muc#groupjoin namespace was
 * parsed into a GroupJoinExtension; no extension, or any other class, is rejected.
 */
package com.galmeto.kkcommon.group.filter;

import com.galmeto.kkcommon.muc.iq.GroupJoinExtension;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;

/**
 * 携带入群扩展的消息
 */
public class GroupJoinFilter implements PacketFilter {

    public boolean accept(Packet packet) {
        PacketExtension packetExtension = packet.getExtension("x", "jabber:x:muc#groupjoin");
        if (packetExtension != null && packetExtension instanceof GroupJoinExtension) {
            return true;
        }
        return false;
    }
}
