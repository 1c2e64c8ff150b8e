/*
 * IQ from the current user to a group's room JID with an empty, self-closing muc#receviedmessage
 * query; the group is its only parameter and the default IQ type applies.
 */
package com.galmeto.kkcommon.muc.iq;

import com.galmeto.kkcommon.event.JidUtils;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.packet.IQ;

/**
 * 请求消息到达状态
 */
public class ReceivedMessageIQ extends IQ {
    public ReceivedMessageIQ(Connection conn, long groupId) {
        setFrom(conn.getUser());
        setTo(JidUtils.toRoomJid(groupId));
    }

    @Override
    public String getChildElementXML() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<query xmlns=\"http://jabber.org/protocol/muc#receviedmessage\"/>");
        return stringBuilder.toString();
    }
}
