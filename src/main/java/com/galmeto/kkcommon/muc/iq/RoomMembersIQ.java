/*
 * IQ from the current user to a group's room JID with an empty muc#roommembers query written with
 * an explicit closing tag; the default IQ type applies.
 */
package com.galmeto.kkcommon.muc.iq;

import com.galmeto.kkcommon.event.JidUtils;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.packet.IQ;

public class RoomMembersIQ extends IQ {

    public RoomMembersIQ(Connection conn, long groupId) {
        setFrom(conn.getUser());
        setTo(JidUtils.toRoomJid(groupId));

    }

    @Override
    public String getChildElementXML() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<query xmlns=\"http://jabber.org/protocol/muc#roommembers\">");
        stringBuilder.append("</query>");
        return stringBuilder.toString();
    }
}
