/*
 * Builds a set-type IQ from the connection's current user to a group's room JID, carrying a
 * muc#admin query with one item that gives the user id the member affiliation.
 */
package com.galmeto.kkcommon.muc.iq;

import com.galmeto.kkcommon.event.JidUtils;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.packet.IQ;

public class AddMemberIQ extends IQ{
    private long userId;

    public AddMemberIQ(Connection conn,long groupId,long userId) {
        setFrom(conn.getUser());
        setTo(JidUtils.toRoomJid(groupId));
        this.userId = userId;
    }

    @Override
    public Type getType() {
        return Type.SET;
    }

    @Override
    public String getChildElementXML() {
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder buffer = new StringBuilder();
        // A long user id needs no escaping; the item is written with an explicit closing tag and
        // empty body.
        buffer.append(
                "<item userid=\"" + userId+"\""
                        + " affiliation=\"member\">");

        buffer.append("</item>");
        stringBuilder.append("<query xmlns=\"http://jabber.org/protocol/muc#admin\">");
        stringBuilder.append(buffer.toString());
        stringBuilder.append("</query>");
        return stringBuilder.toString();
    }
}
