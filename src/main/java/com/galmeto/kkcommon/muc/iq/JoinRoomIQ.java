/*
 * Builds an IQ from the connection's current user to a group room's JID that applies to join the
 * room. The query uses node "join" and carries the applicant JID, the nickname and a description.
 */
package com.galmeto.kkcommon.muc.iq;

import android.text.TextUtils;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.event.ImConfig;
import com.galmeto.kkcommon.event.JidUtils;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 加入群聊通知
 *
 */
public class JoinRoomIQ extends IQ {
    private long roomId;
    private String desc = "";

    public JoinRoomIQ(long roomId, String desc, Connection connection) {
        this.roomId = roomId;
        // A null or empty desc keeps the "" default, so the desc attribute is always written.
        if (!TextUtils.isEmpty(desc)) {
            this.desc = desc;
        }
        setFrom(connection.getUser());
        setTo(JidUtils.toRoomJid(roomId));
    }

    @Override
    public String getChildElementXML() {
        StringBuilder builder = new StringBuilder();
        builder.append("<query xmlns=\"http://jabber.org/protocol/muc#groupjoin\" node=\"join\">");
        // Nickname and user id are read from UserSettings when the XML is built rather than at
        // construction, so changes made between the two appear in the sent packet.
        String nickName = UserSettings.getInstance().getNickName();
        builder.append("<item applicationJid=\"" + UserSettings.getInstance().getUserId() + "@" + ImConfig
                .getToken() + "\" nick= \"").append(StringUtils.escapeForXML(nickName)).append("\"")
                .append(" desc=\"" + StringUtils.escapeForXML(desc) + "\"").append("/>");
        return builder.append("</query>").toString();
    }

}
