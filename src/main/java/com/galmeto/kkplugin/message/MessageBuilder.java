/*
 * Builds the outgoing socket messages as JSON strings, with one static method per kind of message.
 * Each method fills a fresh JSONObject with a MsgTag number and its own fields, and most also add
 * platform 2 and softVersion 10050. The method returns the object's toString(). A put failure is
 * printed, not thrown, so the caller still gets the fields added before it.
 */
package com.galmeto.kkplugin.message;

import android.text.TextUtils;

import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.struct.ItemInfo;
import com.galmeto.kkplugin.AccountManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageBuilder {

    /**
     * Carries only the tag, platform and version; HeartbeatTask builds it on each run.
     */
    public static String buildHeartbeatMsg() {
        final JSONObject ret = new JSONObject();
        try {
            ret.put("MsgTag", 10010299);
            ret.put("platform", 2);
            ret.put("softVersion", 10050);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    public static String buildEnterRoomMsg(long roomId, String password) {
        final JSONObject ret = new JSONObject();
        try {
            ret.put("MsgTag", 10010201);
            ret.put("roomId", roomId);
            // TextUtils.isEmpty is true for both null and "", so either one leaves password out.
            if (!TextUtils.isEmpty(password)) {
                ret.put("password", password);
            }
            ret.put("platform", 2);
            // userId and token go in only when a token exists; guestId is added with the same id
            // when the account is logged in and the id is positive, so both can appear together.
            if (AccountManager.getInstance().getToken() != null) {
                ret.put("userId", AccountManager.getInstance().getUserId());
                ret.put("token", AccountManager.getInstance().getToken());
            }
            if (AccountManager.getInstance().isLoggedIn() && AccountManager.getInstance().getUserId() > 0) {
                ret.put("guestId", AccountManager.getInstance().getUserId());
            }
            // appId takes AppSettings.environment as it stands at the time of the call.
            ret.put("appId", AppSettings.environment);
            ret.put("softVersion", 10050);
            ret.put("container", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    public static String buildChatMsg(int chatType, long usrId, String content) {
        final JSONObject ret = new JSONObject();
        try {
            ret.put("MsgTag", 10010209);
            ret.put("chatType", chatType);
            // The usrId argument is sent as dUserId, and contentType is fixed at 1.
            ret.put("dUserId", usrId);
            ret.put("contentType", 1);
            ret.put("content", content);
            ret.put("platform", 2);
            ret.put("softVersion", 10050);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    /**
     * Sends only the tag and content, with no platform or softVersion.
     */
    public static String buildTextMsg(String content) {
        JSONObject json = new JSONObject();
        try {
            json.put("MsgTag", 10010379);
            json.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    /**
     * Has softVersion but no platform field.
     */
    public static String buildGiftListMsg(int version) {
        final JSONObject ret = new JSONObject();
        try {
            ret.put("MsgTag", 10010207);
            ret.put("giftVersion", version);
            ret.put("softVersion", 10050);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    /**
     * start and end are sent as startIndex and endIndex without any check of order or range.
     */
    public static String buildGiftRangeMsg(int start, int end) {
        final JSONObject ret = new JSONObject();
        try {
            ret.put("MsgTag", 10010206);
            ret.put("platform", 2);
            ret.put("startIndex", start);
            ret.put("endIndex", end);
            ret.put("softVersion", 10050);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    public static String buildUserInfoMsg(long usrId) {
        final JSONObject ret = new JSONObject();
        try {
            ret.put("MsgTag", 10010223);
            ret.put("userId", usrId);
            ret.put("platform", 2);
            ret.put("softVersion", 10050);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    /**
     * Same fields as buildUserInfoMsg; only MsgTag differs, as it also does for buildFollowMsg and
     * buildUnfollowMsg.
     */
    public static String buildUserStatusMsg(long usrId) {
        final JSONObject ret = new JSONObject();
        try {
            ret.put("MsgTag", 10010224);
            ret.put("userId", usrId);
            ret.put("platform", 2);
            ret.put("softVersion", 10050);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    public static String buildFollowMsg(long usrId) {
        final JSONObject ret = new JSONObject();
        try {
            ret.put("MsgTag", 10010234);
            ret.put("userId", usrId);
            ret.put("platform", 2);
            ret.put("softVersion", 10050);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    public static String buildUnfollowMsg(long usrId) {
        final JSONObject ret = new JSONObject();
        try {
            ret.put("MsgTag", 10010235);
            ret.put("userId", usrId);
            ret.put("platform", 2);
            ret.put("softVersion", 10050);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    public static String buildRoomOpenMsg(int openType, int screenType) {
        final JSONObject ret = new JSONObject();
        // roomMode defaults to 3; openType 2 gives 5 and openType 1 gives 4, so openType 0 or 7
        // sends roomMode 3.
        int roomMode = 3;
        switch (openType) {
            case 2: {
                roomMode = 5;
                break;
            }
            case 1: {
                roomMode = 4;
                break;
            }
        }
        try {
            // screenType is passed through unchecked; liveType, forceClean, platform, roomSource
            // and softVersion are fixed values.
            ret.put("screenType", screenType);
            ret.put("MsgTag", 10010210);
            ret.put("liveType", 2);
            ret.put("roomMode", roomMode);
            ret.put("forceClean", 1);
            ret.put("platform", 2);
            ret.put("roomSource", 10);
            ret.put("softVersion", 10050);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    public static String buildLiveTypeMsg() {
        final JSONObject ret = new JSONObject();
        try {
            ret.put("MsgTag", 10010211);
            // Uses the same liveType value 2 as buildRoomOpenMsg, without the room fields.
            ret.put("liveType", 2);
            ret.put("platform", 2);
            ret.put("softVersion", 10050);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    public static String buildMicStateMsg(boolean on) {
        final JSONObject ret = new JSONObject();
        try {
            // The flag only picks one of two MsgTag values; the rest of the message is identical.
            if (on) {
                ret.put("MsgTag", 10010312);
            } else {
                ret.put("MsgTag", 10010313);
            }
            ret.put("platform", 2);
            ret.put("softVersion", 10050);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    public static String buildPlatformOnlyMsg() {
        final JSONObject ret = new JSONObject();
        try {
            ret.put("MsgTag", 10010311);
            ret.put("platform", 2);
            ret.put("softVersion", 10050);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret.toString();
    }

    public static String buildRecordMsg(String strUrl) {
        final JSONObject ret = new JSONObject();
        try {
            ret.put("MsgTag", 10010333);
            // The strUrl argument is sent under the recordId key.
            ret.put("recordId", strUrl);
            ret.put("platform", 2);
            ret.put("softVersion", 10050);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret.toString();
    }

    public static String buildPageMsg(int pageIndex) {
        final JSONObject ret = new JSONObject();
        try {
            // Only the tag and page index are sent, with no platform or softVersion.
            ret.put("MsgTag", 10010215);
            ret.put("pageIndex", pageIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret.toString();
    }

    public static String buildStatusQueryMsg() {
        final JSONObject ret = new JSONObject();
        try {
            // Carries just the tag, platform and version, like buildPlatformOnlyMsg.
            ret.put("MsgTag", 10010358);
            ret.put("platform", 2);
            ret.put("softVersion", 10050);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret.toString();
    }

    public static String buildPicturesMsg(ArrayList<ItemInfo> picList) {
        final JSONObject ret = new JSONObject();
        try {
            ret.put("MsgTag", 10010374);

            JSONArray pics = new JSONArray();
            // A null picList sends an empty pics array rather than leaving the key out.
            if (picList != null) {
                int size = picList.size();
                for (int i = 0; i < size; i++) {
                    ItemInfo item = picList.get(i);
                    JSONObject pic = new JSONObject();
                    // Each ItemInfo maps id to pictureIndex, scale to marginX, index to
                    // alignmentX, ratio to marginY and order to alignmentY, in list order.
                    pic.put("pictureIndex", item.id);
                    pic.put("marginX", item.scale);
                    pic.put("alignmentX", item.index);
                    pic.put("marginY", item.ratio);
                    pic.put("alignmentY", item.order);
                    pics.put(pic);
                }
            }

            ret.put("pics", pics);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret.toString();
    }
}
