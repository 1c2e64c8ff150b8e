/*
 * Parses a recorded video response into one PlaybackVideoDetail, taken from the top-level keys,
 * and a list of VideoChatInfo, taken from the chatList array; callers read both through the
 * getters after parse. No status code is read: parse returns 0 once the text builds a JSON object,
 * and -1 otherwise. Failures inside the detail fill or the chat list are caught there and only
 * shorten what gets filled.
 */
package com.galmeto.game.parser;

import com.galmeto.game.model.PlaybackVideoDetail;
import com.galmeto.game.model.VideoChatInfo;
import com.galmeto.game.room.util.StringUtils2;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowGiftListParser extends BaseParser {

    private String actorIdKey = "actorId"; //主播 ID
    private String portraitKey = "portrait"; //头像
    private String fileNameKey = "fileName"; //文件名称
    private String fileUrlKey = "fileUrl"; //文件地址
    private String screenTypeKey = "screenType"; //横竖屏  
    private String viewCountKey = "viewCount"; //视频累计观看数量
    private String totalIncomeKey = "totalIncome"; //视频累计收益
    private String posterUrlKey = "posterUrl"; //海报图地址
    private String titleKey = "title"; //  标题
    private String chatListKey = "chatList"; //聊天列表
    private String userIdKey = "userId";//用户 ID
    private String nicknameKey = "nickname"; //昵称
    private String msgKey = "msg";//消息内容
    private String timeKey = "time";//消息时间戳
    private String roomThemeKey = "roomTheme";
    private PlaybackVideoDetail playbackVideoDetail = new PlaybackVideoDetail();
    /**
     * Created once per parser and only ever appended to, so calling parse twice on one instance
     * leaves the messages from both calls in it.
     */
    private List<VideoChatInfo> chatList = new ArrayList<VideoChatInfo>();

    public List<VideoChatInfo> getChatList() {
        return chatList;
    }

    public PlaybackVideoDetail getPlaybackVideoDetail() {
        return playbackVideoDetail;
    }

    @Override
    public int parse(String jsonStr) {
        LogUtils2.debug("GetFollowGiftListParser", "jsonStr:" + jsonStr);
        int result = -1;
        // Text that fails the StringUtils2.isNullOrEmpty check skips all work, returning -1 with
        // the detail and the list left as they were.
        if (!StringUtils2.isNullOrEmpty(jsonStr)) {
            try {
                json = new JSONObject(jsonStr);
                //视频信息
                fillPlaybackDetail(json);

                //聊天列表
                String tempStr = getString(chatListKey);
                if (tempStr != null && !"".equals(tempStr)) {
                    List<VideoChatInfo> tempChatList = parseChatList(tempStr);
                    if (tempChatList != null) {
                        this.chatList.addAll(tempChatList);
                    }
                }
                // Reached once the top-level object is built, because both helpers catch their own
                // errors, so 0 does not mean every field was found.
                result = 0;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    private void fillPlaybackDetail(JSONObject jsonObject) {
        // getInt and getString throw when their key is missing or cannot be converted, and the
        // catch then ends the fill; every setter after the failing one is skipped, and those
        // fields keep their defaults.
        try {
            playbackVideoDetail.setDuration(jsonObject.getInt(actorIdKey));
            playbackVideoDetail.setPlayUrl(jsonObject.getString(nicknameKey));
            playbackVideoDetail.setShareUrl(jsonObject.getString(portraitKey));
            playbackVideoDetail.setFileName(jsonObject.optString(fileNameKey));
            playbackVideoDetail.setFileUrl(jsonObject.optString(fileUrlKey));
            // A missing screenType gives 2, while the other opt calls fall back to 0 or an empty
            // string.
            playbackVideoDetail.setScreenType(jsonObject.optInt(screenTypeKey, 2));
            playbackVideoDetail.setViewCount(jsonObject.optInt(viewCountKey));
            playbackVideoDetail.setTotalIncome(jsonObject.optLong(totalIncomeKey));
            playbackVideoDetail.setPosterUrl(jsonObject.optString(posterUrlKey));
            playbackVideoDetail.setTitle(jsonObject.optString(titleKey));
            playbackVideoDetail.setCategoryName(jsonObject.optString(roomThemeKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<VideoChatInfo> parseChatList(String tempStr) {
        List<VideoChatInfo> chatInfoList = new ArrayList<>();
        try {
            JSONArray chatJsonList = new JSONArray(tempStr);
            int listLength = chatJsonList.length();
            // If an entry is not an object or a read fails, the catch ends the loop and the
            // entries built so far are still returned; an array that cannot be parsed gives an
            // empty list, never null.
            for (int i = 0; i < listLength; i++) {
                JSONObject chatJson = (JSONObject) chatJsonList.get(i);
                VideoChatInfo chatInfo = new VideoChatInfo();
                chatInfo.setUserId(readInt(chatJson, userIdKey));
                chatInfo.setNickname(readString(chatJson, nicknameKey).trim());
                chatInfo.setMsg(readString(chatJson, msgKey));
                chatInfo.setTime(readLong(chatJson, timeKey));
                chatInfoList.add(chatInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return chatInfoList;
    }


}
