/*
 * IQ from the current user to a group's room JID with an empty muc#groupjoin query whose node is
 * query; the group is identified only through the To address.
 */
package com.galmeto.kkcommon.muc.iq;

import com.galmeto.kkcommon.event.JidUtils;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.packet.IQ;

public class GroupJoinRequestIQ extends IQ {

    private long groupId;

    public GroupJoinRequestIQ(long groupId, Connection conn) {
        this.groupId = groupId;
        setFrom(conn.getUser());
        setTo(JidUtils.toRoomJid(groupId));
    }

    @Override
    public String getChildElementXML() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<query xmlns=\"http://jabber.org/protocol/muc#groupjoin\" node=\"query\">");
        stringBuilder.append("</query>");
        return stringBuilder.toString();
    }
}
