/*
 * IQ provider that turns identity elements into GroupInfo entries of a SearchGroupPacket, each
 * added with its section attribute. It steps through events with next, reads an identity's
 * attributes at its start tag, and adds the group at its end tag. It stops at the closing query
 * tag.
 */
package com.galmeto.kkcommon.muc.provider;

import com.galmeto.kkcommon.muc.iq.SearchGroupPacket;
import com.galmeto.kkcommon.event.model.GroupInfo;
import com.galmeto.kkcommon.util.LogUtils2;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * 群名片的解析{@link GroupInfo}.
 */
public class GroupIdentityProvider implements IQProvider {
    private static final String TAG = GroupIdentityProvider.class.getSimpleName();

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {

        boolean done = false;
        final SearchGroupPacket party = new SearchGroupPacket();
        String fullUrl = null;
        String name = null;
        String section = null;
        GroupInfo groupInfo = null;
        int roomId = 0;
        while (!done) {
            // Calls next before looking, so the element the parser started on is never examined
            // itself.
            final int eventType = parser.next();
            LogUtils2.verbose(TAG, "eventType =>> " + eventType);
            if (eventType == XmlPullParser.START_TAG) {
                final String tagName = parser.getName();
                LogUtils2.verbose(TAG, "start:" + tagName);
                if ("identity".equals(tagName)) {
                    groupInfo = new GroupInfo();
                    fullUrl = parser.getAttributeValue("", "portrait");
                    name = parser.getAttributeValue("", "roomname");
                    final String roomIdstr = parser.getAttributeValue("", "roomid");
                    section = parser.getAttributeValue("", "section");
                    try {
                        // roomid is parsed as an int and later widened to long, so roomid 1024
                        // gives id 1024L. A missing or non-numeric value logs and leaves roomId as
                        // it was.
                        roomId = Integer.parseInt(roomIdstr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                }
            } else if (eventType == XmlPullParser.END_TAG) {
                final String tagName = parser.getName();
                LogUtils2.verbose(TAG, "end:" + tagName);
                if ("identity".equals(tagName)) {
                    groupInfo.setName(name);
                    groupInfo.setIconUrl(fullUrl);
                    groupInfo.setId((long) roomId);
                    party.addGroup(groupInfo,section);

                } else if ("query".equals(tagName)) {
                    done = true;
                }
            }
        }

        return party;
    }
}
