/*
 * IQ from the connection's current user to a group's room JID, carrying a muc#alternickname query
 * with a single self-closing item whose only attribute is the nick. The nick is kept exactly as
 * passed, and escaping happens only when the XML is built; the default IQ type applies since
 * getType is not overridden.
 */
package com.galmeto.kkcommon.muc.iq;

import com.galmeto.kkcommon.event.JidUtils;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class NickNameIQ extends IQ {
    private String nick;

    public NickNameIQ(Connection conn, long groupId, String nickName) {
        setFrom(conn.getUser());
        setTo(JidUtils.toRoomJid(groupId));
        this.nick = nickName;

    }

    /**
     * The nick is XML-escaped, so a value like a"b becomes a&quot;b and cannot break the
     * attribute.
     */
    @Override
    public String getChildElementXML() {
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder buffer = new StringBuilder();
        buffer.append(
                "<item nick=\"" + StringUtils.escapeForXML(nick)
                        + "\"/>");
        stringBuilder.append("<query xmlns=\"http://jabber.org/protocol/muc#alternickname\">");
        stringBuilder.append(buffer.toString());
        stringBuilder.append("</query>");
        return stringBuilder.toString();
    }
}
