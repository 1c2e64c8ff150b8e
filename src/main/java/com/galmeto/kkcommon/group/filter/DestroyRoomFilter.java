/*
 * Smack packet filter that accepts a packet only when its x extension in the muc#user namespace
 * was parsed as MUCUser and holds a destroy element; anything else is rejected.
 */
package com.galmeto.kkcommon.group.filter;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smackx.packet.MUCUser;

/**
 * 群被删除
 */
public class DestroyRoomFilter implements PacketFilter {

    public boolean accept(Packet packet) {
        PacketExtension packetExtension = packet.getExtension("x", "http://jabber.org/protocol/muc#user");

        if (packetExtension != null && packetExtension instanceof MUCUser) {
            MUCUser mucUser = (MUCUser) packetExtension;
            // 群被删除
            if (mucUser.getDestroy() != null) {
                return true;
            }
        }
        return false;
    }
}
