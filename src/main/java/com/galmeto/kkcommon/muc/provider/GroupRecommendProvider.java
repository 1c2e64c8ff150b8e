/*
 * IQ provider that reads recommendGroup elements into GroupInfo entries of a
 * RecommendGroupsPacket, taking the id, name and portrait from attributes.
 */
package com.galmeto.kkcommon.muc.provider;

import com.galmeto.kkcommon.muc.iq.RecommendGroupsPacket;
import com.galmeto.kkcommon.event.model.GroupInfo;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * 推荐群的解析，返回{@link GroupInfo}
 */
public class GroupRecommendProvider implements IQProvider {

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {


        boolean done = false;
        final RecommendGroupsPacket groupsPacket = new RecommendGroupsPacket();


        while (!done) {
            final int eventType = parser.next();
            // Everything is read at the start tag, so each group is added at once without waiting
            // for its end tag.
            if (eventType == XmlPullParser.START_TAG && "recommendGroup".equals(parser.getName())) {
                final String roomid = parser.getAttributeValue("", "room_id");
                final String name = parser.getAttributeValue("", "room_name");
                final String portrait = parser.getAttributeValue("", "room_portrait");
                // Reset for each group, so a missing or bad room_id gives id 0 for that group
                // only.
                long lroomid = 0L;
                try {
                    lroomid = Long.parseLong(roomid);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                GroupInfo groupInfo = new GroupInfo();
                groupInfo.setIconUrl(portrait);
                groupInfo.setId(lroomid);
                groupInfo.setName(name);

                groupsPacket.addGroup(groupInfo);

            } else if (eventType == XmlPullParser.END_TAG && "recommendGroups".equals(parser.getName())) {
                // The loop ends on the closing recommendGroups tag rather than on query, leaving
                // the parser on that tag.
                done = true;
            }
        }
        return groupsPacket;
    }

}
