/*
 * Builds a SET IQ, sent from the connection's current user to a group room's JID, whose query in
 * the muc#alterpushtype namespace carries the new push type as an item attribute.
 */
package com.galmeto.kkcommon.muc.iq;

import com.galmeto.kkcommon.event.JidUtils;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.packet.IQ;

/**
 * 更改推送类型
 *
 */
public class AlterPushTypeIQ extends IQ {
    private int pushType;

    public AlterPushTypeIQ(Connection connection, long roomId, int pushType) {
        setFrom(connection.getUser());
        setTo(JidUtils.toRoomJid(roomId));
        setType(Type.SET);
        this.pushType = pushType;
    }

    @Override
    public String getChildElementXML() {
        // pushType is an int, so it is written without escaping; for example, 2 gives <item
        // pushtype = '2'/>.
        String item = "<item pushtype = '" + pushType + "'/>";
        return "<query xmlns=\"http://jabber.org/protocol/muc#alterpushtype\">"+item+"</query>";
    }
}
