/*
 * IQ that carries a server timestamp and a group id.
 */
package com.galmeto.kkcommon.muc.iq;

import org.jivesoftware.smack.packet.IQ;

/**
 * 建群的回复：服务器时间戳（stamp属性）和新群的JID。
 */
public class TimeStampIQ extends IQ {

    private long timeStamp;
    private long groupId;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    @Override
    public String getChildElementXML() {
        // Only timeStamp is serialised, as the stamp attribute; groupId is held for callers and
        // never written into the XML.
        return "<unique xmlns=\"http://jabber.org/protocol/muc#unique\" stamp=\"" + timeStamp + "\"/>";
    }
}
