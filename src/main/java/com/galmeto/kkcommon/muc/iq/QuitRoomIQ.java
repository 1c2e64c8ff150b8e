/*
 * Builds an IQ from the connection's current user to a group room's JID announcing that the user
 * leaves the room; the query has node "quit" and no items.
 */
package com.galmeto.kkcommon.muc.iq;

import com.galmeto.kkcommon.event.JidUtils;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.packet.IQ;

/**
 * 退出群聊通知
 *
 */
public class QuitRoomIQ extends IQ {
    public QuitRoomIQ(Connection connection, long roomId) {
        setFrom(connection.getUser());
        setTo(JidUtils.toRoomJid(roomId));
    }

    @Override
    public String getChildElementXML() {
        StringBuilder builder = new StringBuilder();
        builder.append("<query xmlns=\"http://jabber.org/protocol/muc#groupjoin\" node=\"quit\">");
        return builder.append("</query>").toString();
    }

}
