/*
 * IQ asking a group's room JID for messages through a muc#refreshmessage query carrying a since
 * value and a maximum stanza count. It overrides toXML to write the iq element by hand: optional
 * id, to and from attributes, the jabber:client namespace, a type that falls back to get when
 * null, then the query and any error. The child element comes only from getChildElementXML.
 */
package com.galmeto.kkcommon.muc.iq;

import com.galmeto.kkcommon.event.JidUtils;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.util.StringUtils;

public class RefreshMessageIQ extends IQ {
    private long since;
    private int maxStanzas;

    public RefreshMessageIQ(Connection conn, long groupId, long since, int maxStanzas) {
        setFrom(conn.getUser());
        setTo(JidUtils.toRoomJid(groupId));
        this.since = since;
        this.maxStanzas=maxStanzas;
    }

    /**
     * Writes only the query and the error after the opening tag, and no other packet extensions;
     * to and from pass through escapeForXML.
     */
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<iq ");
        if (getPacketID() != null) {
            buf.append("id=\"" + getPacketID() + "\" ");
        }
        if (getTo() != null) {
            buf.append("to=\"").append(StringUtils.escapeForXML(getTo())).append("\" ");
        }
        if (getFrom() != null) {
            buf.append("from=\"").append(StringUtils.escapeForXML(getFrom())).append("\" ");
        }
        buf.append("xmlns=\"jabber:client\" ");
        Type type = getType();
        if (type == null) {
            buf.append("type=\"get\">");
        }
        else {
            buf.append("type=\"").append(type).append("\">");
        }
        // Add the payload section if there is one.
        String payload = getChildElementXML();

        if (payload != null) {
            buf.append(payload);
        }
        // Add the error sub-packet, if there is one.
        XMPPError error = getError();
        if (error != null) {
            buf.append(error.toXML());
        }

        buf.append("</iq>");
        return buf.toString();
    }

    @Override
    public String getChildElementXML() {
        StringBuilder stringBuilder = new StringBuilder();
        // Both numbers are written as decimal attributes, e.g. since 1500 and maxStanzas 20 give
        // since="1500" maxstanzas="20".
        stringBuilder.append("<query xmlns=\"http://jabber.org/protocol/muc#refreshmessage\" since=\"" + since +"\" maxstanzas=\"" + maxStanzas +"\"/>");
        return stringBuilder.toString();
    }
}
