/*
 * Parses a message-box response whose item layout depends on the box type fixed in the
 * constructor. When TagCode is 0, the header fields total, pathPrefix, lastReadTime and startTime
 * are copied if present. Each object in messageList then becomes a MessageBoxItem for types 3 and
 * 9, a NoticeItem for 4 or an ActivityItem for 6; any other type reads only the header. A list is
 * created only when messageList has at least one element; otherwise it stays null or keeps an
 * earlier parse's list. A malformed element makes parse return -1, though items read before it
 * stay in the list.
 */
package com.galmeto.meshow.room.sns.httpparser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.room.struct.ActivityItem;
import com.galmeto.meshow.room.struct.MessageBoxItem;
import com.galmeto.meshow.room.struct.NoticeItem;

/**
 * 消息盒子解释器
 */
public class MessageBoxParser extends BaseParser {

    /**
     * 日志标签
     */
    private final String logTag = "MessageBoxParser";
    /**
     * Filled only for box types 3 and 9, and replaced by a new list on each parse that has items.
     */
    public ArrayList<MessageBoxItem> messages;
    public ArrayList<NoticeItem> notices; //公告数据
    public ArrayList<ActivityItem> activities; //活动数据

    /**
     * Read before messageList so avatar paths can be joined to it. If no pathPrefix was ever read,
     * the field is null and Java string concatenation puts the text "null" in front of each path.
     */
    public String pathPrefix;

    /**
     * Assigned only when the key is present, so a reused parser otherwise keeps an older total;
     * optInt gives 0 for a value that is not a number.
     */
    public int total;

    /**
     * Assigned only when present; optLong gives 0 for a non-numeric value.
     */
    public long lastReadTime;

    private final String keyTotal = "total";

    private final String keyPathPrefix = "pathPrefix";

    private final String keyMessageList = "messageList";

    private final String keyId = "id";

    private final String keyMsgTime = "msgtime";

    private final String keyIsNew = "isnew";

    private final String keyNickname = "nickname";

    private final String keyGender = "gender";

    private final String keyPortraitPath = "portrait_path";

    private final String keyPortraitPath128 = "portrait_path_128";

    private final String keyUserId = "userId";

    private final String keyTarget = "target";

    private final String keyMessage = "message";

    private final String keyCommentContent = "commentContent";

    private final String keyNewsId = "newsId";

    private final String keyTitle = "title";

    private final String keyDescribe = "describe";

    private final String keyImg = "img";

    private final String keyActivityUrl = "activityURL";

    private final String keyTopMobileUrl = "topMobileURL";

    private final String keyEt = "et";
    private final String keyCommentId = "commentId";
    private final String keyLastReadTime = "lastReadTime";
    /**
     * Header field handled like lastReadTime: assigned only when its key is present.
     */
    public long startTime;
    private final String keyType = "type";
    private final String keyStartTime = "startTime";
    /**
     * messages底层数据所对应的子类型
     */
    private int boxType = -1;

    /**
     * boxType selects the branch of the switch in parse. Example: 4 fills notices, while 7 reads
     * only the header fields.
     */
    public MessageBoxParser(int boxType) {
        super();
        this.boxType = boxType;
    }

    @Override
    public int parse(String jsonStr) {
        LogUtils2.info(logTag, "jsonStr->" + jsonStr);
        // Stays -1 unless TagCode is present and numeric.
        int TagCode = -1;

        try {
            json = new JSONObject(jsonStr);

            JSONArray jsonMessageList;

            if (json.has("TagCode")) {
                String sTagCode = json.getString("TagCode");

                // A non-numeric TagCode throws NumberFormatException into the outer catch, which
                // returns -1.
                TagCode = sTagCode != null ? Integer.parseInt(sTagCode) : -1;

                if (TagCode == 0) {
                    if (json.has(keyTotal)) {
                        // The has() guards mean absent keys leave fields untouched instead of
                        // resetting them.
                        total = json.optInt(keyTotal);
                    }

                    if (json.has(keyPathPrefix)) {
                        pathPrefix = json.optString(keyPathPrefix);
                    }

                    if (json.has(keyLastReadTime)) {
                        lastReadTime = json.optLong(keyLastReadTime);
                    }

                    if (json.has(keyStartTime)) {
                        startTime = json.optLong(keyStartTime);
                    }

                    if (json.has(keyMessageList)) {
                        // optJSONArray gives null when messageList is not an array, and the next
                        // check then skips all item parsing.
                        jsonMessageList = json.optJSONArray(keyMessageList);

                        if (jsonMessageList != null) {
                            // An empty array skips the switch, so no list is allocated for this
                            // parse.
                            if (jsonMessageList.length() > 0) {
                                switch (boxType) {
                                    case 3: // 聊天消息
                                        // A fresh list each time; items from an earlier parse are
                                        // not merged in.
                                        messages = new ArrayList<MessageBoxItem>();

                                        for (int i = 0; i < jsonMessageList.length(); i++) {
                                            // getJSONObject throws for a non-object element,
                                            // ending both the loop and the parse with -1 while the
                                            // items already added remain.
                                            JSONObject messageItem = jsonMessageList.getJSONObject(i);

                                            if (messageItem != null) {
                                                MessageBoxItem message = new MessageBoxItem();

                                                if (messageItem.has(keyId)) {
                                                    message.id = messageItem.optLong(keyId);
                                                }

                                                if (messageItem.has(keyMsgTime)) {
                                                    message.time = messageItem.optLong(keyMsgTime);
                                                }

                                                if (messageItem.has(keyIsNew)) {
                                                    // isnew is copied as is into readState, with no
                                                    // mapping.
                                                    message.readState = messageItem.optInt(keyIsNew);
                                                }

                                                if (messageItem.has(keyNickname)) {
                                                    message.nickname = messageItem.optString(keyNickname);
                                                }

                                                if (messageItem.has(keyGender)) {
                                                    message.gender = messageItem.optInt(keyGender);
                                                }

                                                // Example: pathPrefix "u/" and portrait_path "1.jpg"
                                                // give "u/1.jpg".
                                                if (messageItem.has(keyPortraitPath)) {
                                                    message.avatarUrl = pathPrefix
                                                            + messageItem
                                                            .optString(keyPortraitPath);
                                                }

                                                // The 128 portrait is joined to the same prefix in
                                                // the same way.
                                                if (messageItem.has(keyPortraitPath128)) {
                                                    message.portraitPath128 = pathPrefix
                                                            + messageItem
                                                            .optString(keyPortraitPath128);
                                                }

                                                // userId and target are read as longs; optLong gives
                                                // 0 if the value is not numeric.
                                                if (messageItem.has(keyUserId)) {
                                                    message.userId = messageItem.optLong(keyUserId);
                                                }

                                                if (messageItem.has(keyTarget)) {
                                                    message.target = messageItem.optLong(keyTarget);
                                                }

                                                if (messageItem.has(keyMessage)) {
                                                    message.content = messageItem.optString(keyMessage);
                                                }

                                                // Type 3 reads newsId and commentContent but not
                                                // commentId, unlike type 9.
                                                if (messageItem.has(keyNewsId)) {
                                                    message.newsId = messageItem.optLong(keyNewsId);
                                                }


                                                if (messageItem.has(keyCommentContent)) {
                                                    message.comment = messageItem
                                                            .optString(keyCommentContent);
                                                }
                                                // Added even when none of the keys were present, in
                                                // which case it keeps MessageBoxItem's defaults.
                                                messages.add(message);
                                            }
                                        }
                                        break;
                                    case 4: // 系统公告
                                        // Notices are not joined to pathPrefix: img is stored as
                                        // sent.
                                        notices = new ArrayList<NoticeItem>();

                                        for (int i = 0; i < jsonMessageList.length(); i++) {
                                            JSONObject noticeItem = jsonMessageList.getJSONObject(i);

                                            if (noticeItem != null) {
                                                NoticeItem notice = new NoticeItem();

                                                if (noticeItem.has(keyId)) {
                                                    notice.id = noticeItem.optLong(keyId);
                                                }

                                                if (noticeItem.has(keyMsgTime)) {
                                                    notice.time = noticeItem.optLong(keyMsgTime);
                                                }

                                                if (noticeItem.has(keyIsNew)) {
                                                    // For notices, isnew goes to readFlag instead of
                                                    // readState.
                                                    notice.readFlag = noticeItem.optInt(keyIsNew);
                                                }

                                                if (noticeItem.has(keyTitle)) {
                                                    notice.title = noticeItem.optString(keyTitle);
                                                }

                                                if (noticeItem.has(keyDescribe)) {
                                                    // The notice body comes from describe, not from
                                                    // message.
                                                    notice.content = noticeItem.optString(keyDescribe);
                                                }

                                                if (noticeItem.has(keyNickname)) {
                                                    notice.nickname = noticeItem
                                                            .optString(keyNickname);
                                                }

                                                if (noticeItem.has(keyImg)) {
                                                    notice.imageUrl = noticeItem.optString(keyImg);
                                                }

                                                // type is read only for notices.
                                                if (noticeItem.has(keyType)) {
                                                    notice.type = noticeItem.optInt(keyType);
                                                }

                                                notices.add(notice);
                                            }
                                        }
                                        break;
                                    case 6: // 活动
                                        // Activities read the title, message, both URLs, the image
                                        // and et, but none of the sender fields.
                                        activities = new ArrayList<ActivityItem>();

                                        for (int i = 0; i < jsonMessageList.length(); i++) {
                                            JSONObject activityItem = jsonMessageList.getJSONObject(i);

                                            if (activityItem != null) {
                                                ActivityItem activity = new ActivityItem();

                                                if (activityItem.has(keyId)) {
                                                    activity.id = activityItem.optLong(keyId);
                                                }

                                                if (activityItem.has(keyMsgTime)) {
                                                    activity.time = activityItem.optLong(keyMsgTime);
                                                }

                                                if (activityItem.has(keyIsNew)) {
                                                    activity.readState = activityItem.optInt(keyIsNew);
                                                }

                                                if (activityItem.has(keyTitle)) {
                                                    activity.title = activityItem.optString(keyTitle);
                                                }

                                                if (activityItem.has(keyMessage)) {
                                                    activity.message = activityItem.optString(keyMessage);
                                                }

                                                if (activityItem.has(keyActivityUrl)) {
                                                    activity.url = activityItem.optString(keyActivityUrl);
                                                }

                                                // topMobileURL is stored apart from activityURL;
                                                // both are copied as sent, without pathPrefix.
                                                if (activityItem.has(keyTopMobileUrl)) {
                                                    activity.topMobileUrl = activityItem.optString(keyTopMobileUrl);
                                                }

                                                if (activityItem.has(keyImg)) {
                                                    activity.imageUrl = activityItem.optString(keyImg);
                                                }

                                                // et is read as a long and becomes 0 if it is not
                                                // numeric.
                                                if (activityItem.has(keyEt)) {
                                                    activity.et = activityItem.optLong(keyEt);
                                                }

                                                activities.add(activity);
                                            }
                                        }
                                        break;
                                    case 9:
                                        // Type 9 builds MessageBoxItems with the same fields as
                                        // type 3, plus commentId.
                                        messages = new ArrayList<MessageBoxItem>();

                                        for (int i = 0; i < jsonMessageList.length(); i++) {
                                            JSONObject messageItem = jsonMessageList.getJSONObject(i);

                                            if (messageItem != null) {
                                                MessageBoxItem message = new MessageBoxItem();

                                                if (messageItem.has(keyId)) {
                                                    message.id = messageItem.optLong(keyId);
                                                }

                                                if (messageItem.has(keyMsgTime)) {
                                                    message.time = messageItem.optLong(keyMsgTime);
                                                }

                                                if (messageItem.has(keyIsNew)) {
                                                    message.readState = messageItem.optInt(keyIsNew);
                                                }

                                                if (messageItem.has(keyNickname)) {
                                                    message.nickname = messageItem.optString(keyNickname);
                                                }

                                                if (messageItem.has(keyGender)) {
                                                    message.gender = messageItem.optInt(keyGender);
                                                }

                                                if (messageItem.has(keyPortraitPath)) {
                                                    message.avatarUrl = pathPrefix
                                                            + messageItem
                                                            .optString(keyPortraitPath);
                                                }

                                                if (messageItem.has(keyPortraitPath128)) {
                                                    message.portraitPath128 = pathPrefix
                                                            + messageItem
                                                            .optString(keyPortraitPath128);
                                                }

                                                if (messageItem.has(keyUserId)) {
                                                    message.userId = messageItem.optLong(keyUserId);
                                                }

                                                if (messageItem.has(keyTarget)) {
                                                    message.target = messageItem.optLong(keyTarget);
                                                }

                                                if (messageItem.has(keyMessage)) {
                                                    message.content = messageItem.optString(keyMessage);
                                                }

                                                // Only this branch fills commentId.
                                                if (messageItem.has(keyCommentId)) {
                                                    message.commentId = messageItem.optLong(keyCommentId);
                                                }

                                                if (messageItem.has(keyCommentContent)) {
                                                    message.comment = messageItem
                                                            .optString(keyCommentContent);
                                                }

                                                if (messageItem.has(keyNewsId)) {
                                                    message.newsId = messageItem.optLong(keyNewsId);
                                                }
                                                messages.add(message);
                                            }
                                        }
                                        break;
                                    // Unknown box types leave all three lists untouched.
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                }
            }

            // Returns the server code even when messageList was absent, empty or not an array.
            return TagCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception was caught.
        return -1;
    }
}
