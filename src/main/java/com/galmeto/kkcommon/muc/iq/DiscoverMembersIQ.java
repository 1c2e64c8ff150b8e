/*
 * Builds a disco#items query addressed to the muc subdomain of the configured token, with one item
 * naming a user id; with getType not overridden, Smack's default get type applies.
 */
package com.galmeto.kkcommon.muc.iq;

import com.galmeto.kkcommon.event.ImConfig;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.packet.IQ;

public class DiscoverMembersIQ extends IQ {

    public DiscoverMembersIQ(Connection conn,long userId) {
        setFrom(conn.getUser());
        setTo("muc" + "." + ImConfig.getToken());
        this.userId = userId;
    }

    /**
     * Field initializers run before the constructor body, so the constructor's assignment is the
     * value that stays.
     */
    private long userId = 0;

    public String getChildElementXML() {
        StringBuilder stringBuilder = new StringBuilder();
        String pageStr = "<item userid = \'" + userId + "\'/>";
        String element = "<query xmlns=\"http://jabber.org/protocol/disco#items\">"
                + pageStr
                + "</query>";
        stringBuilder.append(element);
        return stringBuilder.toString();
    }
}
