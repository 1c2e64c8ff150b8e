/*
 * IQ carrying an empty query in the disco#roominfo namespace; from, to and type are not set here.
 */
package com.galmeto.kkcommon.muc.iq;

import org.jivesoftware.smack.packet.IQ;

public class RoomInfoIQ extends IQ {
    @Override
    public String getChildElementXML() {
        StringBuilder builder = new StringBuilder();
        builder.append("<query xmlns=\"http://jabber.org/protocol/disco#roominfo\">");
        return builder.append("</query>").toString();
    }

}
