/*
 * IQ that searches for a group: the name becomes the local part of the recipient JID at the muc
 * subdomain of the configured token, and the query carries no parameters.
 */
package com.galmeto.kkcommon.muc.iq;

import com.galmeto.kkcommon.event.ImConfig;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.packet.IQ;

public class SearchGroupIQ extends IQ {

    public SearchGroupIQ(String groupName, Connection conn) {
        setFrom(conn.getUser());
        setTo(groupName + "@muc." + ImConfig.getToken());
    }

    @Override
    public String getChildElementXML() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<query xmlns=\"http://jabber.org/protocol/muc#searchgroup\"/>");
        return stringBuilder.toString();

    }
}
