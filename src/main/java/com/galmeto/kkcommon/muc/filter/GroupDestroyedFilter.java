/*
 * Accepts room-destruction notices from multi-user chat.
 */
package com.galmeto.kkcommon.muc.filter;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.packet.MUCUser;

/**
 * 群被解散：带muc#user destroy元素的包
 */
public class GroupDestroyedFilter implements PacketFilter {

    @Override
    public boolean accept(Packet packet) {
        Object ext = packet.getExtension("x", "http://jabber.org/protocol/muc#user");
        // The instanceof test guards the cast; an ordinary muc#user extension without a destroy
        // element is rejected.
        return ext instanceof MUCUser && ((MUCUser) ext).getDestroy() != null;
    }
}
