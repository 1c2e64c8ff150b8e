/*
 * Builds an IQ from the connection's current user to a group room's JID that accepts one join
 * application. The query uses node "ok" and names the applicant by the user JID built from appId,
 * together with the XML-escaped nickname.
 */
package com.galmeto.kkcommon.muc.iq;

import com.galmeto.kkcommon.event.JidUtils;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class GroupJoinOkIQ extends IQ {
    private long roomId;
    private String nickName;
    private long appId;

    public GroupJoinOkIQ(long roomId, long appId, String nikeName, Connection connection) {
        this.roomId = roomId;
        this.nickName = nikeName;
        this.appId = appId;
        setFrom(connection.getUser());
        setTo(JidUtils.toRoomJid(roomId));
    }

    @Override
    public String getChildElementXML() {
        StringBuilder builder = new StringBuilder();
        builder.append("<query xmlns=\"http://jabber.org/protocol/muc#groupjoin\" node=\"ok\">");
        // Only nickName is escaped, because the applicant JID comes straight from
        // JidUtils.toUserJid.
        builder.append("<item application=\"" + JidUtils.toUserJid(appId) + "\" nickName= \"").append
                (StringUtils.escapeForXML(nickName)).append("\"/>");
        return builder.append("</query>").toString();
    }


}
