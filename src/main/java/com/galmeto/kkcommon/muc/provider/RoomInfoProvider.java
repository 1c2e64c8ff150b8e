/*
 * Parses a room list IQ into a RoomListResult made of the query's node attribute, one GroupInfo
 * per <item> and four counts from an <info> element. Item attributes are read into locals at the
 * item's start tag. At its end tag they are copied into a new GroupInfo, which is added to the
 * result. The loop ends at the closing </query>.
 */
package com.galmeto.kkcommon.muc.provider;

import android.text.TextUtils;

import com.galmeto.kkcommon.muc.iq.RoomListResult;
import com.galmeto.kkcommon.event.model.GroupInfo;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class RoomInfoProvider implements IQProvider {

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {
        RoomListResult rListResult = new RoomListResult();
        // This is read before the loop, while the parser still sits on the query start tag.
        rListResult.setNode(parser.getAttributeValue("", "node"));
        String name = null;
        String iconUrl = null;
        String desc = null;
        // These locals are shared by all items. id, createUserId and createTime1 change only when
        // their attribute parses, so an item lacking one inherits the previous item's value. The
        // string attributes and the two counts are re-read for every item and become null or 0
        // when absent.
        int id = 0;
        long createUserId = 0;
        long createTime1 = 0;
        int maxCount = 0;
        int nowCount = 0;

        String jid = "";
        String action = "";
        String node = "";

        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            if(eventType == XmlPullParser.START_TAG && "item".equals(parser.getName())){
                desc = parser.getAttributeValue("", "desc");
                name = parser.getAttributeValue("", "name");
                iconUrl = parser.getAttributeValue("", "portrait");
                String idStr = parser.getAttributeValue("", "id");
                if (!TextUtils.isEmpty(idStr)) {
                    try {
                        id = Integer.parseInt(idStr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                String createUserIdStr = parser.getAttributeValue("", "createuserid");
                if (!TextUtils.isEmpty(createUserIdStr)) {
                    try {
                        createUserId = Long.parseLong(createUserIdStr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                String createTimeStr = parser.getAttributeValue("", "date");
                if (!TextUtils.isEmpty(createTimeStr)) {
                    try {
                        createTime1 = Long.parseLong(createTimeStr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                maxCount = parseIntAttr(parser.getAttributeValue("", "max"));
                nowCount = parseIntAttr(parser.getAttributeValue("", "count"));
                jid = parser.getAttributeValue("", "jid");
                node = parser.getAttributeValue("", "node");
                action = parser.getAttributeValue("", "action");
            }else if(eventType == XmlPullParser.START_TAG && "info".equals(parser.getName())){
                // The four room counts go into the result's page fields: canCreateCount as page
                // index, createdCount as page size, joinedCount as total count and canJoinCount as
                // page count.
                int roomCanCreateCount = parseIntAttr(parser.getAttributeValue("", "canCreateCount"));
                int roomCreatedCount = parseIntAttr(parser.getAttributeValue("", "createdCount"));
                int roomJoinedCount = parseIntAttr(parser.getAttributeValue("", "joinedCount"));
                int roomCanJoinCount = parseIntAttr(parser.getAttributeValue("", "canJoinCount"));
                rListResult.setPageIndex(roomCanCreateCount);
                rListResult.setPageSize(roomCreatedCount);
                rListResult.setTotalCount(roomJoinedCount);
                rListResult.setPageCount(roomCanJoinCount);
            }else if (eventType == XmlPullParser.END_TAG && "item".equals(parser.getName())) {
                // Values come from the most recent item start tag, and name is set as both the
                // group name and the name.
                GroupInfo roomItem = new GroupInfo(jid);
                roomItem.setGroupName(name);
                roomItem.setIconUrl(iconUrl);
                roomItem.setDesc(desc);
                roomItem.setId(id);
                roomItem.setCreateUserId(createUserId);
                roomItem.setCreateTime(createTime1);
                roomItem.setMaxCount(maxCount);
                roomItem.setNowCount(nowCount);
                roomItem.setNode(node);
                roomItem.setAction(action);
                roomItem.setName(name);
                rListResult.addItem(roomItem);
            } else if (eventType == XmlPullParser.END_TAG && "query".equals(parser.getName())) {
                done = true;
            }
        }


        return rListResult;
    }

    /**
     * 解析int类型属性,空时给0
     * @param attrStr 属性
     * @return 属性int
     */
    private int parseIntAttr(String attrStr){
        // Null or empty input and unparseable text all give 0; for example, "12" gives 12 and "x"
        // gives 0, with the NumberFormatException only printed.
        int attrInt = 0;
        if (!TextUtils.isEmpty(attrStr)) {
            try {
                attrInt = Integer.parseInt(attrStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return attrInt;
    }


}
