package com.galmeto.meshow.room.sns;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import com.galmeto.engine.utils.EncodeString;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.app.AppInfo;
import com.galmeto.kkcommon.net.LegacyServerUrl;
import com.galmeto.kkcommon.net.ServerUrl;
import com.galmeto.kkcommon.struct.BaseUserInfo;
import com.galmeto.kkcommon.struct.DeviceInfo;
import com.galmeto.kkcommon.struct.PostDetail;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.struct.CataCdnType;
import com.galmeto.meshow.room.util.RoomUtils;
import com.galmeto.meshow.struct.RefreshMoneyItem;
import com.galmeto.meshow.userreport.ReportInfo;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static URL builders and the int constants they use; request codes are declared next to the
 * method that sends them, and no method keeps state between calls.
 */
public final class SnsUrlBuilder {

    /**
     * Sent as "platform" in most JSON requests, written as "platform-2" in CDN paths, and appended
     * as "platform:2" to every signed string, so changing it changes all three forms at once.
     */
    private static final int PLATFORM_ANDROID = 2;

    /**
     * 获取指定用户的CDN列表
     * 
     * @param userId
     *            用户ID
     * @param slotType
     *            列表类型
     * */
    public static String getCdnSlotUrl(long userId, int slotType) {
        // The CDN form puts the parameters into the path rather than a query: each pair is written
        // as key, dash, value, and pairs are joined by underscores. With environment E, channel
        // 70, userId 42 and slotType 1 the segment reads
        // a-E_c-70_platform-2_userId-42_slotType-1_count-10.
        StringBuilder cdnUrl = new StringBuilder();
        // Ten entries are always requested; callers cannot change the page size of this slot list.
        int count = 10;// 拉取个数
        try {
            // StringBuilder appends as the chain runs, so if Integer.valueOf throws
            // NumberFormatException the segment stops at "a-E_c-" and userId, slotType and count
            // are all missing from the path.
            cdnUrl.append("a").append("-").append(AppInfo.environment)
                    .append("_").append("c").append("-")
                    .append(Integer.valueOf(AppSettings.getInstance().getChannel())).append("_")
                    .append("platform").append("-")
                    .append(PLATFORM_ANDROID).append("_")
                    .append("userId").append("-").append(userId).append("_")
                    .append("slotType").append("-").append(slotType)
                    .append("_").append("count").append("-").append(count);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(ServerUrl.HTTP_SERVER_WEB.getUrl()).append("/CDN/output/")
                .append("M/3").append("/I/").append(CDN_MESHOW_2013_REQ_ID)
                .append("/P/").append(cdnUrl.toString()).append("/json.js");
        return sb.toString();
    }

    /**
     * First of the plain JSON builders, whose pattern most methods below repeat: put environment
     * and channel, the request code, platform and the method's own fields, then append the JSON
     * text to ServerUrl.HTTP_SERVER. Here the family id, rank type and slot type go in unchanged
     * and no user credentials are sent.
     */
    public static String getFamilyRankUrl(int familyId, int rankType,
            int slotType) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            // The channel parse has its own try so a NumberFormatException drops only "c" and the
            // later fields are still added; the outer catch is for JSONException.
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // FuncTag is the numeric request code the server dispatches on; each builder has its
            // own constant declared right after it.
            param.put("FuncTag", REQ_GET_FAMILY_RANK);
            param.put("platform", PLATFORM_ANDROID);
            param.put("familyId", familyId);
            param.put("rankType", rankType);
            param.put("slotType", slotType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_SERVER.getUrl());
        // Nothing is inserted between base and parameters: the opening brace of the JSON text
        // follows the last character of the base URL directly, and the JSON itself is not
        // URL-encoded here.
        httpRequest.append(param.toString());

        return httpRequest.toString();
    }

    /**
     * Declaring the constants after the methods that read them is harmless: a static final int
     * with a literal value is a compile-time constant, so its value is fixed before any code runs.
     */
    private static final int REQ_GET_FAMILY_RANK = 10008003;

    /**
     * CDN request id used as the /I/ segment of getCdnSlotUrl's path.
     */
    private static final int CDN_MESHOW_2013_REQ_ID = 10003013;

    /**
     * Only from values 1 (FROM_ROOM) and 2 (FROM_APP_WALL) add a FuncTag; any other value still
     * builds a request, but without a request code.
     */
    public static String getUserFlagUrl(long userId, int from) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Each source has its own request code, so the same user id is asked for under a
            // different FuncTag depending on where the call came from.
            if (from == FROM_ROOM) {
                param.put("FuncTag", REQ_GET_USER_FLAG_FROM_ROOM);
            } else if (from == FROM_APP_WALL) {
                param.put("FuncTag", REQ_GET_USER_FLAG_FROM_APP_WALL);
            }
            param.put("platform", PLATFORM_ANDROID);
            param.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        // The base depends on from alone: FROM_ROOM uses ServerUrl.HTTP_SERVER and every other
        // value, unknown ones included, uses LegacyServerUrl.HTTP_SERVER. For from 3 the result is
        // the legacy base followed by JSON holding a, c, platform and userId and no FuncTag.
        httpRequest.append(from == FROM_ROOM ? ServerUrl.HTTP_SERVER.getUrl()
                : LegacyServerUrl.HTTP_SERVER.getUrl());
        httpRequest.append(param.toString());

        return httpRequest.toString();
    }

    private static final int REQ_GET_USER_FLAG_FROM_ROOM = 10005025;

    private static final int REQ_GET_USER_FLAG_FROM_APP_WALL = 20080003;

    /**
     * Accepted values of getUserFlagUrl's from argument; besides the request code they also choose
     * between the current and the legacy server.
     */
    private static final int FROM_ROOM = 1;

    private static final int FROM_APP_WALL = 2;

    /**
     * Asks for a user's info by the id passed in; no token is attached, so the request does not
     * depend on who is signed in.
     */
    public static String getUserInfoUrl(long userId) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_GET_USER_INFO);
            param.put("platform", PLATFORM_ANDROID);
            param.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_SERVER.getUrl());
        httpRequest.append(param.toString());

        return httpRequest.toString();
    }

    private static final int REQ_GET_USER_INFO = 10005013;

    /**
     * The follower is always the signed-in user, identified by AppSettings' user id and token;
     * only the followed id comes from the caller, sent as a single number under "followedIds".
     */
    public static String getFollowUrl(long beFollowedId) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_FOLLOWED_USER);
            param.put("platform", PLATFORM_ANDROID);
            param.put("userId", AppSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
            param.put("followedIds", beFollowedId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_SERVER.getUrl());
        httpRequest.append(param.toString());

        return httpRequest.toString();
    }

    private static final int REQ_FOLLOWED_USER = 10003001;

    /**
     * Mirror of getFollowUrl with a different request code; the id to drop goes under "canceledId"
     * instead of "followedIds".
     */
    public static String getUnfollowUrl(long beUnfollowedId) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_UNFOLLOW_USER);
            param.put("platform", PLATFORM_ANDROID);
            param.put("userId", AppSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
            param.put("canceledId", beUnfollowedId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_SERVER.getUrl());
        httpRequest.append(param.toString());

        return httpRequest.toString();
    }

    private static final int REQ_UNFOLLOW_USER = 10003002;

    /**
     * Builds a partial profile update: each optional field is sent only when set in updateInfo and
     * different from the locally stored value, so an unchanged profile produces a request with
     * only environment, channel, code, platform and credentials.
     */
    public static String getUpdateUserInfoUrl(UserProfile updateInfo) {
        JSONObject param = new JSONObject();

        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_UPDATE_USER_INFO);
            param.put("platform", PLATFORM_ANDROID);
            param.put("userId", AppSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
            // The nickname is compared with AppSettings' stored nickname, and an empty nickname is
            // never sent.
            if (!TextUtils.isEmpty(updateInfo.getNickName())
                    && !updateInfo.getNickName().equals(
                            AppSettings.getInstance().getNickname())) {
                try {
                    if (!TextUtils.isEmpty(updateInfo.getNickName())) {
                        // Double quotes are escaped with a backslash before URL encoding; for the
                        // nickname ab"c the value becomes ab\"c and is sent as ab%5C%22c.
                        String nickname = updateInfo.getNickName().replace("\"",
                                "\\\"");
                        LogUtils2.debug("request", "nickname = " + nickname);
                        param.put("nickname", URLEncoder.encode(nickname,
                                "UTF-8"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A getStatus value of -1 is skipped; any other value is sent as "gender" only when it
            // differs from the gender UserSettings holds.
            if (updateInfo.getStatus() != -1) {
                if (updateInfo.getStatus() != UserSettings
                        .getInstance().getGender()) {
                    param.put("gender", updateInfo.getStatus());
                }
            }
            // The same rule for getRank: -1 is skipped, and any other value is sent as "city" only
            // when it differs from AppSettings' city id.
            if (updateInfo.getRank() != -1) {
                if (updateInfo.getRank() != AppSettings
                        .getInstance().getCityId()) {
                    param.put("city", updateInfo.getRank());
                }
            }
            // The text from getMobile is compared with the stored profile's mobile and, when
            // different, sent URL-encoded under "introduce".
            if (!TextUtils.isEmpty(updateInfo.getMobile())) {
                // Without braces this if governs only the try statement that follows, which is the
                // whole conditional body.
                if (!updateInfo
                        .getMobile()
                        .equals(AppSettings.getInstance()
                                .getProfile().getMobile()))
                    try {
                        param.put(
                                "introduce",
                                URLEncoder.encode(updateInfo.getMobile(),
                                        "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_SERVER.getUrl());
        httpRequest.append(param.toString());
        return httpRequest.toString();
    }

    private static final int REQ_UPDATE_USER_INFO = 10005002;

    /**
     * A userId of 0 leaves userId out of the request; the type argument is sent as pageIndex, and
     * the page size comes from PER_COUNT_NEWS_TIME_LINE rather than the caller.
     */
    public static String getNewsListUrl(long userId, int type,
            long refreshtime) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_NEWS_LIST);
            if (userId != 0)
                param.put("userId", userId);
            param.put("pageIndex", type);
            param.put("countPerPage", PER_COUNT_NEWS_TIME_LINE);
            // refreshtime is passed on unchanged under "refresh".
            param.put("refresh", refreshtime);
            param.put("platform", PLATFORM_ANDROID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_SERVER.getUrl());
        httpRequest.append(param.toString());
        return httpRequest.toString();
    }

    private static final int REQ_NEWS_LIST = 10006014;

    /**
     * Entries per page for getNewsListUrl; twenty items per request.
     */
    private static final int PER_COUNT_NEWS_TIME_LINE = 20;

    /**
     * Sends only the news id and the signed-in user's id and token; no platform field is set for
     * this request.
     */
    public static String getNewsActionUrl(long newsId) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_PRAISE_NEWS);
            param.put("newsId", newsId);
            param.put("token", AppSettings.getInstance().getToken());
            param.put("userId", AppSettings.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_SERVER.getUrl());
        httpRequest.append(param.toString());
        return httpRequest.toString();
    }

    private static final int REQ_PRAISE_NEWS = 10006003;

    /**
     * Sends the stored user id and token with no platform field.
     */
    public static String getUserTokenUrl() {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_NEWS_USER_TOKEN);
            param.put("userId", AppSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_SERVER.getUrl());
        httpRequest.append(param.toString());
        return httpRequest.toString();
    }

    private static final int REQ_NEWS_USER_TOKEN = 10002046;

    /**
     * receiverId is sent as referrerId only when positive; 0 or a negative id leaves the field
     * out. validity is sent as periodOfValidity.
     */
    public static String getPropUseUrl(int p_propId, int validity, long receiverId) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_USE_PROP);
            param.put("platform", PLATFORM_ANDROID);
            param.put("userId", AppSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
            param.put("propId", p_propId);
            param.put("periodOfValidity", validity);
            if (receiverId > 0)
                param.put("referrerId", receiverId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_SERVER.getUrl());
        httpRequest.append(param.toString());
        return httpRequest.toString();
    }

    private static final int REQ_USE_PROP = 10005010;

    /**
     * Reads the channel from UserSettings rather than AppSettings, as getAccountInfoUrl does; the
     * user id comes from the caller and no token is sent.
     */
    public static String getBalanceUrl(long userId) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(UserSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_USER_BALANCE);
            param.put("platform", PLATFORM_ANDROID);
            param.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_SERVER.getUrl());
        httpRequest.append(param.toString());
        return httpRequest.toString();
    }

    private static final int REQ_USER_BALANCE = 10005043;

    /**
     * Takes channel, user id and token from UserSettings, not AppSettings, so both settings
     * objects must agree for the request to match other calls.
     */
    public static String getAccountInfoUrl() {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(UserSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_USER_ACCOUNT_INFO);
            param.put("platform", PLATFORM_ANDROID);
            param.put("userId", UserSettings.getInstance().getUserId());
            param.put("token", UserSettings.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_SERVER.getUrl());
        httpRequest.append(param.toString());
        return httpRequest.toString();
    }

    private static final int REQ_USER_ACCOUNT_INFO = 10005057;

    /**
     * roomUrl is used twice: URL-encoded as roomId and raw, after the web base and a slash, as
     * href. The message is URL-encoded as content.
     */
    public static String getSendChatMessageUrl(String roomUrl, String message,
            int type) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("a", AppInfo.environment);
            try {
                parameters.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            parameters.put("FuncTag", REQ_SEND_MESSAGE);
            parameters.put("platform", PLATFORM_ANDROID);
            // UTF-8 is a charset every Java platform must support, so UnsupportedEncodingException
            // is not thrown in practice; if it were, content and every later field would be
            // missing.
            parameters.put("roomId", URLEncoder.encode(roomUrl, "UTF-8"));
            parameters.put("content", URLEncoder.encode(message, "UTF-8"));
            parameters.put("userId", AppSettings.getInstance().getUserId());
            parameters.put("token", AppSettings.getInstance().getToken());
            parameters.put("href", ServerUrl.HTTP_SERVER_WEB.getUrl() + "/"
                    + roomUrl);
            parameters.put("sendType", type);
            // sendType 1 adds a fixed ticketId value; other send types carry no ticket.
            if (type == 1) {
                parameters.put("ticketId", "100001");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_SERVER.getUrl());
        httpRequest.append(parameters.toString());

        return httpRequest.toString();
    }

    private static final int REQ_SEND_MESSAGE = 20000002;

    /**
     * ticketIds is sent exactly as given, with no platform field and no encoding.
     */
    public static String getTicketUseUrl(String ticketIds) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_USE_TICKET);
            param.put("token", AppSettings.getInstance().getToken());
            param.put("userId", AppSettings.getInstance().getUserId());
            param.put("ticketIds", ticketIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_SERVER.getUrl());
        httpRequest.append(param.toString());
        return httpRequest.toString();
    }

    private static final int REQ_USE_TICKET = 10006060;

    /**
     * Sends the version code and name and the SDK level; userId is added only when AppSettings
     * holds a positive id.
     */
    public static String getVersionCheckUrl(int versionCode,
            String versionName, int sdkVersion) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_VAERSION_CHECK);
            param.put("platform", PLATFORM_ANDROID);
            param.put("versionCode", versionCode);
            param.put("versionName", versionName);
            param.put("sdkVersion", sdkVersion);
            if (AppSettings.getInstance().getUserId() > 0)
                param.put("userId",
                        AppSettings.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_SERVER.getUrl());
        httpRequest.append(param.toString());
        return httpRequest.toString();
    }

    private static final int REQ_VAERSION_CHECK = 10007002;

    /**
     * Credential check with a different put order from its neighbours; JSON key order does not
     * change which fields are sent. No sv is computed.
     */
    public static String getSessionCheckUrl() {
        JSONObject param = new JSONObject();
        try {
            param.put("userId", AppSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
            param.put("FuncTag", REQ_USER_SESSION_CHECK);
            param.put("platform", PLATFORM_ANDROID);
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_SERVER.getUrl());
        httpRequest.append(param.toString());
        return httpRequest.toString();
    }

    private static final int REQ_USER_SESSION_CHECK = 20000006;

    /**
     * Sends the locally stored praise and comment states, with maxType taken from
     * AppStorage.maxCacheCount. The catch takes any Exception, so a failure at one put leaves the
     * later fields out.
     */
    public static String getPraiseCommentStateUrl() {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_PRAISE_COMMENT_STATE);
            param.put("userId", AppSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
            param.put("platform", PLATFORM_ANDROID);
            param.put("maxType", AppStorage.maxCacheCount);
            param.put("praiseState", AppSettings.getInstance().getPraiseState());
            param.put("comState", AppSettings.getInstance().getCommentState());
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(ServerUrl.HTTP_SERVER.getUrl());
        sb.append(param.toString());
        return sb.toString();
    }

    private static final int REQ_PRAISE_COMMENT_STATE = 50006102;

    /**
     * The up and sv arguments are handed on as the nickName and password of buildUpLoginUrl; the
     * up and sv values actually sent are computed there.
     */
    public static String getUpLoginUrl(String up, String sv, long referrerId) {

        return buildUpLoginUrl(up, sv, referrerId);
    }

    /**
     * Builds a signed account login: up is RoomUtils.encodeUserPassword of name and password, and
     * sv is EncodeString.EncodeMD5 of a "key:value" string that lists the request fields in
     * case-insensitive alphabetical order, with up's value passed as the second argument.
     */
    private static String buildUpLoginUrl(String nickName, String password,
            long referrerId) {

        String up = RoomUtils.encodeUserPassword(nickName, password);

        // With environment E, channel 70, no device id and referrerId 0, EncodeMD5 receives
        // a:Ec:70channel:70FuncTag:40001001platform:2up: together with the encoded up value.
        String sv = "a:" + AppInfo.environment;

        sv += "c:" + AppSettings.getInstance().getChannel();

        sv += "channel:" + AppSettings.getInstance().getChannel();

        // The device id is signed only when non-null; putting a null value into a JSONObject
        // removes the key, so the JSON omits deviceUId in exactly the same case.
        if (AppSettings.getInstance().getDeviceUId() != null) {
            sv += "deviceUId:" + AppSettings.getInstance().getDeviceUId();
        }

        sv += "FuncTag:" + REQ_UP_LOGIN;

        sv += "platform:" + PLATFORM_ANDROID;

        // referrerId is signed and sent under the same test, positive only, keeping the string and
        // the JSON in step.
        if (referrerId > 0)
            sv += "referrerId:" + referrerId;

        // sv is reassigned from the plain string to the EncodeMD5 result; only that result goes
        // into the JSON.
        sv = EncodeString.EncodeMD5(sv + "up:", up);
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
                // The channel goes in twice, as c and channel, matching the two channel entries of
                // the signed string; if the parse fails both are missing.
                param.put("channel",
                        Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("deviceUId", AppSettings.getInstance().getDeviceUId());
            param.put("FuncTag", REQ_UP_LOGIN);
            param.put("platform", PLATFORM_ANDROID);
            if (referrerId > 0)
                param.put("referrerId", referrerId);
            param.put("up", up);
            param.put("sv", sv);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        // Login requests go to HTTP_SAFE_LOGIN_SERVER instead of the general API base.
        httpRequest.append(ServerUrl.HTTP_SAFE_LOGIN_SERVER.getUrl());
        httpRequest.append(param.toString());

        return httpRequest.toString();
    }

    private static final int REQ_UP_LOGIN = 40001001;

    /**
     * Public entry to buildSafeLoginUrl; all arguments are passed through unchanged.
     */
    public static String getSafeLoginUrl(String unionId, String uid,
            String sessionId, int platform, boolean isEncode) {
        return buildSafeLoginUrl(unionId, uid, sessionId, platform, isEncode);
    }

    /**
     * Chooses the request by platform: -4 to -2 build an up-style login from uid, 1 to 4, 11, 20
     * and 23 build a uuid-style login that sends platform as loginType, and any other value
     * returns the bare safe-login base. The result can also be an empty string (null uid in the
     * first group) or null (encoding failure in the second).
     */
    private static String buildSafeLoginUrl(String unionId, String uid,
            String sessionId, int platform, boolean isEncode) {

        String httpRequest = null;
        String platformId = null;
        // The raw model string is what gets signed; the URL-encoded copy in platformId is what the
        // JSON carries.
        String model = Build.MODEL;
        try {
            // 'model'字段需要UTF-8 url编码
            platformId = URLEncoder.encode(model, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If encoding throws, the unencoded model is used for the JSON as well.
            platformId = model;
        }

        switch (platform) {
        // The braces around this group give its param and sv their own scope; without them they
        // would clash with the param and sv declared by the next case group, since all cases share
        // one switch block.
        case -4:
        case -3:
        case -2:

        {
            JSONObject param = new JSONObject();
            // With isEncode, uid is replaced by RoomUtils.encodeUserPassword(uid, sessionId)
            // before it is signed and sent as up; otherwise uid goes out as given.
            if (isEncode)
                uid = RoomUtils.encodeUserPassword(uid, sessionId);

            String sv = "a:" + AppInfo.environment;

            sv += "c:" + AppSettings.getInstance().getChannel();

            // Here deviceUId and imei are signed only when non-empty, and the JSON below applies
            // the same TextUtils.isEmpty tests, so both list the same keys.
            if (!TextUtils.isEmpty(AppSettings.getInstance()
                    .getDeviceUId())) {
                sv += "deviceUId:" + AppSettings.getInstance().getDeviceUId();
            }

            sv += "FuncTag:" + REQ_USER_SAFE_LOGIN_UP;

            if (!TextUtils.isEmpty(CommonUtils.getDeviceId2())) {
                sv += "imei:" + CommonUtils.getDeviceId2();
            }

            sv += "model:" + model;

            sv += "platform:" + PLATFORM_ANDROID;

            // A null uid ends this group with an empty string as the result, before EncodeMD5 or
            // any JSON step runs.
            if (uid == null) {
                httpRequest = "";
                break;
            }

            // For environment E, channel 70, no device id or imei and model M, EncodeMD5 receives
            // a:Ec:70FuncTag:40000015model:Mplatform:2up: with uid as the second argument.
            sv = EncodeString.EncodeMD5(sv + "up:", uid);
            try {
                param.put("a", AppInfo.environment);
                try {
                    param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(AppSettings.getInstance().getDeviceUId())) {
                    param.put("deviceUId", AppSettings.getInstance().getDeviceUId());
                }
                param.put("FuncTag", REQ_USER_SAFE_LOGIN_UP);
                if (!TextUtils.isEmpty(CommonUtils.getDeviceId2())) {
                    param.put("imei", CommonUtils.getDeviceId2());
                }
                param.put("model", platformId);
                param.put("platform", PLATFORM_ANDROID);
                param.put("up", uid);
                param.put("sv", sv);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            httpRequest = ServerUrl.HTTP_SAFE_LOGIN_SERVER.getUrl()
                    + param.toString();

        }
            break;

        // Uuid-style login types; the platform value is sent as loginType and signed in the same
        // alphabetical position.
        case 1:
        case 2:
        case 3:
        case 4:
        case 11:
        case 20:
        case 23:
            JSONObject param = new JSONObject();
            try {
                param.put("a", AppInfo.environment);
                try {
                    param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // This group tests deviceUId with != null rather than TextUtils.isEmpty, so an
                // empty device id is still put and still signed as "deviceUId:" with nothing after
                // it.
                if (AppSettings.getInstance().getDeviceUId() != null)
                    param.put("deviceUId", AppSettings.getInstance().getDeviceUId());
                param.put("FuncTag", REQ_USER_SAFE_LOGIN);
                if (!TextUtils.isEmpty(CommonUtils.getDeviceId2()))
                    param.put("imei", CommonUtils.getDeviceId2());
                param.put("loginType", platform);
                param.put("model", platformId);
                param.put("platform", PLATFORM_ANDROID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String sv = "a:" + AppInfo.environment;
            sv += "c:" + AppSettings.getInstance().getChannel();
            if (AppSettings.getInstance().getDeviceUId() != null)
                sv += "deviceUId:" + AppSettings.getInstance().getDeviceUId();
            sv += "FuncTag:" + REQ_USER_SAFE_LOGIN;
            if (!TextUtils.isEmpty(CommonUtils.getDeviceId2()))
                sv += "imei:" + CommonUtils.getDeviceId2();
            // The model is signed raw here too, while the JSON holds the URL-encoded platformId.
            sv += "loginType:" + platform + "model:" + model + "platform:"
                    + PLATFORM_ANDROID;
            // uuid stays null when uid is empty; it is still handed to EncodeUserNameAndPassword
            // and EncodeMD5 below.
            String uuid = null;
            try {
                if (!TextUtils.isEmpty(uid))
                    uuid = "uuid=" + URLEncoder.encode(uid, "UTF-8");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // Breaking out here skips the JSON tail, so the method returns httpRequest, which
                // is still null.
                break;
            }
            // When a union id is present, "unionid=" plus its URL-encoded form is run through
            // EncodeUserNameAndPassword; that value is appended as the unionid entry of the string
            // and sent under unionid.
            if (!TextUtils.isEmpty(unionId)) {

                String un = null;
                try {
                    un = "unionid=" + URLEncoder.encode(unionId, "UTF-8");
                    String unEncode = EncodeString
                            .EncodeUserNameAndPassword(un);
                    sv += "unionid:" + unEncode;
                    param.put("unionid", EncodeString
                            .EncodeUserNameAndPassword(un));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // The encoded uuid is used twice: as the last signed value and as the uuid parameter,
            // so both always come from the same call.
            uuid = EncodeString.EncodeUserNameAndPassword(uuid);
            sv += "uuid:";
            // The signed keys run a, c, deviceUId, FuncTag, imei, loginType, model, platform,
            // unionid, uuid; the string ends at "uuid:" and the encoded uuid is the second
            // argument.
            sv = EncodeString.EncodeMD5(sv, uuid);
            LogUtils2.debug("getSafeLoginUrl", "======getSafeLoginUrl unionId = " + unionId);
            LogUtils2.debug("getSafeLoginUrl", "======getSafeLoginUrl uid = " + uid);

            try {
                param.put("uuid", uuid);
                param.put("sv", sv);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            httpRequest = ServerUrl.HTTP_SAFE_LOGIN_SERVER.getUrl()
                    + param.toString();
            break;
        // Unlisted platforms return the safe-login base with no JSON appended.
        default:
            httpRequest = ServerUrl.HTTP_SAFE_LOGIN_SERVER.getUrl();
            break;

        }

        return httpRequest;
    }

    private static final int REQ_USER_SAFE_LOGIN_UP = 40000015;

    private static final int REQ_USER_SAFE_LOGIN = 40000002;

    /**
     * Links a push client id, sent as gtClientId, with the device id and the signed-in user's id
     * and token.
     */
    public static String getPushBindUrl(String cid) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_BIND_CID);
            param.put("gtClientId", cid);
            param.put("deviceUId", AppSettings.getInstance().getDeviceUId());
            param.put("userId", AppSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
            param.put("platform", PLATFORM_ANDROID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(ServerUrl.HTTP_SERVER.getUrl());
        sb.append(param.toString());
        return sb.toString();
    }

    private static final int REQ_BIND_CID = 10005035;

    /**
     * Sends only environment, channel, request code and platform; no user fields.
     */
    public static String getSettingsUrl() {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_HOT_WORD_LBS);
            param.put("platform", PLATFORM_ANDROID);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_SERVER.getUrl());
        httpRequest.append(param.toString());
        return httpRequest.toString();
    }

    private static final int REQ_HOT_WORD_LBS = 20000405;

    /**
     * The roomId argument is used as search text: URL-encoded into fuzzyString, and left out
     * entirely when empty.
     */
    public static String getSearchUrl(String roomId) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_SEARCH_USER);
            param.put("platform", PLATFORM_ANDROID);
            try {

                if (!TextUtils.isEmpty(roomId))
                    param.put("fuzzyString", URLEncoder.encode(roomId, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_SERVER.getUrl());
        httpRequest.append(param.toString());
        return httpRequest.toString();
    }

    private static final int REQ_SEARCH_USER = 10002008;

    /**
     * Uses the same request code as getSearchUrl and adds pageNum and pageCount; the search text
     * is sent only when non-empty.
     */
    public static String getSearchPageUrl(String fuString, int pageNum,
            int pageCount) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_SEARCH_USER);
            param.put("platform", PLATFORM_ANDROID);
            param.put("pageNum", pageNum);
            param.put("pageCount", pageCount);
            try {

                if (!TextUtils.isEmpty(fuString))
                    param.put("fuzzyString", URLEncoder.encode(fuString, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_SERVER.getUrl());
        httpRequest.append(param.toString());
        return httpRequest.toString();
    }

    /**
     * The partial input is URL-encoded under "key" and skipped when empty.
     */
    public static String getKeywordUrl(String part) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_NEW_SEARCH_LBS);
            param.put("platform", PLATFORM_ANDROID);
            try {

                if (!TextUtils.isEmpty(part))
                    param.put("key", URLEncoder.encode(part, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_SERVER.getUrl());
        httpRequest.append(param.toString());
        return httpRequest.toString();
    }

    private static final int REQ_NEW_SEARCH_LBS = 20000404;

    /**
     * Sends the signed-in user's id and token; no other filters.
     */
    public static String getOrderListUrl() {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_LBS_ORDER_LIST);
            param.put("platform", PLATFORM_ANDROID);
            param.put("userId", AppSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_SERVER.getUrl());
        httpRequest.append(param.toString());
        return httpRequest.toString();
    }

    private static final int REQ_LBS_ORDER_LIST = 10005030;


    /**
     * Builds a YSDK charge from a login result and a caller-chosen amount and order id; FuncTag is
     * sent as a string here, not a number.
     */
    public static String getYsdkChargeUrl(UserLoginRet userLoginRet,  int money , String orderId ,String baseUrl) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", Integer.toString(REQ_YSDK_CHARGE));
            param.put("platform", PLATFORM_ANDROID);
            param.put("userId", AppSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
            param.put("paymentMode", PAYMENT_MODE_YSDK);
            param.put("payMoney", money);
            param.put("orderId", orderId);
            param.put("pf", userLoginRet.pf);
            param.put("pfkey", userLoginRet.pf_key);
            param.put("openid", userLoginRet.open_id);
            // platform 1 sends the pay token as openkey with logType openid; any other platform
            // value sends the access token with logType hy_gameid.
            if (userLoginRet.platform == 1) {
                //手Q
                param.put("openkey", userLoginRet.getPayToken());
                param.put("logType", "openid");
            } else {
                //微信和游客
                param.put("openkey", userLoginRet.getAccessToken());
                param.put("logType", "hy_gameid");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        // A base containing ?params= is cut right after that marker, dropping old parameter text:
        // index is the marker position plus its length 8, so X?params=old keeps X?params=. A base
        // without the marker gets ?params= appended, and an empty or null base falls back to
        // HTTP_CHARGE_API_YSDK.
        if (!TextUtils.isEmpty(baseUrl) && baseUrl.contains("?params=")) {
            int index = baseUrl.indexOf("?params=") + "?params=".length();
            httpRequest.append(baseUrl.substring(0, index));
        } else if(!TextUtils.isEmpty(baseUrl)) {
            httpRequest.append(baseUrl + "?params=");
        } else {
            httpRequest.append(ServerUrl.HTTP_CHARGE_API_YSDK.getUrl());
        }
        httpRequest.append(param.toString());
        return httpRequest.toString();
    }

    /**
     * Same request as getYsdkChargeUrl, but every value, the optional base (chargeUrl) included,
     * comes from a stored RefreshMoneyItem instead of a login result.
     */
    public static String getYsdkOrderUrl(RefreshMoneyItem item) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", Integer.toString(REQ_YSDK_CHARGE));
            param.put("platform", PLATFORM_ANDROID);
            param.put("userId", AppSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
            param.put("paymentMode", PAYMENT_MODE_YSDK);
            param.put("payMoney", item.payMoney);
            param.put("orderId", item.orderId);
            param.put("pf", item.pf);
            param.put("pfkey", item.pfKey);
            param.put("openid", item.openId);
            // Same platform rule as the charge builder: 1 sends payToken with logType openid,
            // anything else accessToken with hy_gameid.
            if (item.platform == 1) {
                //手Q
                param.put("openkey", item.payToken);
                param.put("logType", "openid");
            } else {
                //微信和游客
                param.put("openkey", item.accessToken);
                param.put("logType", "hy_gameid");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        // Same three-way choice of base as getYsdkChargeUrl, applied to item.chargeUrl.
        if (!TextUtils.isEmpty(item.chargeUrl) && item.chargeUrl.contains("?params=")) {
            int index = item.chargeUrl.indexOf("?params=") + "?params=".length();
            httpRequest.append(item.chargeUrl.substring(0, index));
        } else if(!TextUtils.isEmpty(item.chargeUrl)) {
            httpRequest.append(item.chargeUrl + "?params=");
        } else {
            httpRequest.append(ServerUrl.HTTP_CHARGE_API_YSDK.getUrl());
        }
        httpRequest.append(param.toString());
        return httpRequest.toString();
    }

    /**
     * Shared by both YSDK builders, which send it through Integer.toString.
     */
    private static final int REQ_YSDK_CHARGE = 10005902;

    /**
     * paymentMode value sent by both YSDK builders.
     */
    private static final int PAYMENT_MODE_YSDK = 42;

    /**
     * payMoney is sent as given, not scaled; appId and params only when non-empty; referrerId and
     * couponId only when positive.
     */
    public static String getChargeUrl(int money, long referrerId,
                                      int couponId, String appId, String params) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_ONLINE_PAY);
            param.put("platform", PLATFORM_ANDROID);
            param.put("userId", AppSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
            param.put("paymentMode", PAYMENT_MODE_DEFAULT);
            param.put("payMoney", money);
            if (!TextUtils.isEmpty(appId)) {
                param.put("appId", appId);
            }
            if (!TextUtils.isEmpty(params)) {
                param.put("params", params);
            }
            if (referrerId > 0)
                param.put("referrerId", referrerId);
            if (couponId > 0)
                param.put("couponId", couponId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        // Sent to HTTP_CHARGE_API_OLD, the same base as getPayOrderUrl and getCardChargeUrl.
        httpRequest.append(ServerUrl.HTTP_CHARGE_API_OLD.getUrl());
        httpRequest.append(param.toString());
        return httpRequest.toString();
    }

    private static final int REQ_ONLINE_PAY = 10005062;

    private static final int PAYMENT_MODE_DEFAULT = 2;

    /**
     * Carries no channel or platform; the user id is added only when a token is stored and the id
     * is positive, so a signed-out client sends only FuncTag and a.
     */
    public static String getAuthUrl() {
        JSONObject param = new JSONObject();
        try {
            param.put("FuncTag", REQ_AUTH);
            if (!TextUtils.isEmpty(AppSettings.getInstance()
                    .getToken())
                    && AppSettings.getInstance().getUserId() > 0)
                param.put("userId", AppSettings.getInstance().getUserId());

            param.put("a", AppInfo.environment);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_SERVER.getUrl());
        httpRequest.append(param.toString());
        return httpRequest.toString();
    }

    private static final int REQ_AUTH = 20010013;

    /**
     * The userId argument is sent as appId and uid as uid, while the userId and token fields come
     * from AppSettings; access_token is sent as session only when non-empty.
     */
    public static String getBuyMiLoginUrl(long userId, long uid, String access_token) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            param.put("FuncTag", REQ_BUY_MI_LOGIN);
            param.put("token", AppSettings.getInstance().getToken());
            param.put("userId", AppSettings.getInstance().getUserId());
            param.put("appId", userId);
            if (!TextUtils.isEmpty(access_token)) {
                param.put("session", access_token);
            }
            param.put("uid", uid);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        // Posted to KK_BUY_MI_LOGIN_URL rather than the general API base.
        httpRequest.append(ServerUrl.KK_BUY_MI_LOGIN_URL.getUrl());
        httpRequest.append(param.toString());
        return httpRequest.toString();
    }

    private static final int REQ_BUY_MI_LOGIN = 10005067;

    /**
     * Signed device registration: the string covers a, c, deviceUId (when non-null), FuncTag and
     * platform, and the platform number as text is EncodeMD5's second argument.
     */
    public static String getDeviceRegisterUrl() {
        String sv = "a:" + AppInfo.environment;
        sv += "c:" + AppSettings.getInstance().getChannel();
        if (AppSettings.getInstance().getDeviceUId() != null) {
            sv += "deviceUId:" + AppSettings.getInstance().getDeviceUId();
        }
        sv += "FuncTag:" + REQ_DEVICE_REGISTER;
        // With environment E, channel 70 and device id D, EncodeMD5 receives
        // a:Ec:70deviceUId:DFuncTag:40000016platform: and the string "2".
        sv = EncodeString.EncodeMD5(sv + "platform:", PLATFORM_ANDROID + "");
        JSONObject param = new JSONObject();
        try {
            param.put("FuncTag", REQ_DEVICE_REGISTER);
            // A null device id removes the key, which matches the string, where deviceUId is
            // skipped when null.
            param.put("deviceUId", AppSettings.getInstance().getDeviceUId());
            param.put("platform", PLATFORM_ANDROID);
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("sv", sv);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(ServerUrl.HTTP_SERVER.getUrl());
        sb.append(param.toString());
        return sb.toString();
    }

    private static final int REQ_DEVICE_REGISTER = 40000016;


    /**
     * categoryId is parsed as an integer; a parse failure leaves cataId at 0, and any id not above
     * 0 leaves catalogId out of the path.
     */
    public static String getCatalogUrl(String categoryId, int start, int rows) {
        int cataId = 0;
        try {
            cataId = Integer.valueOf(categoryId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuilder cdnUrl = new StringBuilder();
        try {
            // "a" is fixed at 1 here, not AppInfo.environment. For categoryId "7", start 0, rows
            // 20 and channel 70 the segment is a-1_c-70_platform-2_start-0_offset-20_catalogId-7.
            cdnUrl.append("a").append("-").append(1)
                    .append("_").append("c").append("-")
                    .append(Integer.valueOf(AppSettings.getInstance().getChannel())).append("_")
                    .append("platform").append("-")
                    .append(PLATFORM_ANDROID).append("_")
                    .append("start").append("-").append(start).append("_")
                    .append("offset").append("-").append(rows);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // catalogId is appended after the try, so it is added even when the channel parse cut the
        // chain short.
        if (cataId > 0) {
            cdnUrl.append("_").append("catalogId").append("-").append(cataId);
        }
        StringBuilder sb = new StringBuilder();
        // This path uses M/1 where the slot and rank paths use M/3.
        sb.append(ServerUrl.HTTP_SERVER_WEB.getUrl()).append("/CDN/output/")
                .append("M/1").append("/I/").append(CDN_REQ_CATALOG_LIST)
                .append("/P/").append(cdnUrl.toString()).append("/json.js");
        return sb.toString();
    }

    /** 获取频道列表的请求ID */
    private static final int CDN_REQ_CATALOG_LIST = 10002002;

    /**
     * Returns null when userInfo or its uid is null, without calling the builder.
     */
    public static String getSafeRegisterUrl(BaseUserInfo userInfo,
            int openPlatform) {
        return userInfo != null && userInfo.uid != null ? buildSafeRegisterUrl(
                userInfo, openPlatform) : null;
    }

    /**
     * Builds a signed registration from the account in userInfo; the string covers a, c, channel,
     * deviceUId, FuncTag, gender, nickname, openPlatform, photo, platform, unionid, userId and
     * uuid, with optional entries skipped under the same tests the JSON uses.
     */
    private static String buildSafeRegisterUrl(BaseUserInfo userInfo,
            int openPlatform) {
        String httpRequest = null;
        StringBuilder sb = null;
        String uuid = null;
        String unionid = null;

        try {
            // An empty uid leaves uuid null; an encoding failure returns null from the whole
            // method.
            if (!TextUtils.isEmpty(userInfo.uid)) {
                uuid = "uuid=" + URLEncoder.encode(userInfo.uid, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return httpRequest;
        }
        LogUtils2.debug("getSafeRegisterUrl", "======getSafeRegisterUrl unionId = " + userInfo.unionId);
        LogUtils2.debug("getSafeRegisterUrl", "======getSafeRegisterUrl uid = " + userInfo.uid);
        String sv = "a:" + AppInfo.environment;
        sv += "c:" + AppSettings.getInstance().getChannel();
        sv += "channel:" + AppSettings.getInstance().getChannel();
        // deviceUId is signed only when it is non-null, as the JSON leaves a null one out.
        if (AppSettings.getInstance().getDeviceUId() != null)
            sv += "deviceUId:" + AppSettings.getInstance().getDeviceUId();
        sv += "FuncTag:" + REQ_USER_SAFE_REGISTER;
        // gender is always signed and sent; nickname and photo only when non-empty. The nickname
        // is signed raw but sent URL-encoded.
        sv += "gender:" + userInfo.gender;
        if (!TextUtils.isEmpty(userInfo.nickname)) {
            sv += "nickname:" + userInfo.nickname;
        }

        // openPlatform comes from userInfo.getOpenPlatform() in both the string and the JSON.
        sv += "openPlatform:" + userInfo.getOpenPlatform();

        if (!TextUtils.isEmpty(userInfo.photo))
            sv += "photo:" + userInfo.photo;
        sv += "platform:" + PLATFORM_ANDROID;
        // The union id is encoded the same way here and again when the JSON is filled, so both
        // places use "unionid=" plus the URL-encoded id through EncodeUserNameAndPassword.
        if (!TextUtils.isEmpty(userInfo.unionId)) {
            String unionidOld = null;
            try {
                unionidOld = "unionid="
                        + URLEncoder.encode(userInfo.unionId, "UTF-8");
                unionid = EncodeString.EncodeUserNameAndPassword(unionidOld);
                sv += "unionid:" + unionid;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // userId is signed and sent only when AppSettings holds a positive id.
        if (AppSettings.getInstance().getUserId() > 0)
            sv += "userId:" + AppSettings.getInstance().getUserId();

        sv += "uuid:";

        LogUtils2.info("TAG", "paramString=" + sv);

        uuid = EncodeString.EncodeUserNameAndPassword(uuid);

        LogUtils2.info("TAG", "uuidMD5=" + uuid);

        // This builder passes the string's bytes to EncodeMD5ByByte; String.getBytes() uses the
        // platform default charset.
        sv = EncodeString.EncodeMD5ByByte(sv.getBytes(), uuid);
        LogUtils2.info("TAG", "sv =" + sv);
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
                param.put("channel",
                        Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            param.put("deviceUId", AppSettings.getInstance().getDeviceUId());
            param.put("FuncTag", REQ_USER_SAFE_REGISTER);

            // gender is sent unconditionally, matching its unconditional entry in the signed
            // string.
            param.put("gender", userInfo.gender);
            try {
                if (!TextUtils.isEmpty(userInfo.nickname)) {
                    param.put("nickname", URLEncoder.encode(userInfo.nickname, "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            param.put("openPlatform", userInfo.getOpenPlatform());

            if (!TextUtils.isEmpty(userInfo.photo))
                param.put("photo", userInfo.photo);
            param.put("platform", PLATFORM_ANDROID);
            if (!TextUtils.isEmpty(userInfo.unionId)) {
                String unionidOld = null;
                try {
                    unionidOld = "unionid="
                            + URLEncoder.encode(userInfo.unionId, "UTF-8");
                    unionid = EncodeString
                            .EncodeUserNameAndPassword(unionidOld);
                    param.put("unionid", unionid);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if (AppSettings.getInstance().getUserId() > 0) {
                param.put("userId", AppSettings.getInstance().getUserId());
            }
            // The encoded uuid is the same value passed to EncodeMD5ByByte above.
            param.put("uuid", uuid);
            param.put("sv", sv);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sb = new StringBuilder();
        sb.append(ServerUrl.HTTP_SAFE_LOGIN_SERVER.getUrl());
        sb.append(param.toString());
        httpRequest = sb.toString();
        return httpRequest;
    }

    private static final int REQ_USER_SAFE_REGISTER = 40001003;

    /**
     * Gender is always sent; the nickname only when non-empty and different from the stored one,
     * escaped and encoded as in getUpdateUserInfoUrl; ids goes out as followedIds when non-empty.
     * The catch takes any Exception.
     */
    public static String getGenderUpdateUrl(String ids, int gender,
            String nickName) {
        JSONObject param = new JSONObject();

        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_UPDATE_GENDER);
            param.put("platform", PLATFORM_ANDROID);
            param.put("userId", AppSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
            param.put("gender", gender);
            if (!TextUtils.isEmpty(nickName)
                    && !TextUtils.equals(nickName, AppSettings.getInstance().getNickname()))
                param.put("nickname", URLEncoder.encode(
                        nickName.replace("\"", "\\\""), "UTF-8"));
            if (ids != null && !"".equals(ids))
                param.put("followedIds", ids);
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(ServerUrl.HTTP_SERVER.getUrl());
        sb.append(param.toString());
        return sb.toString();
    }

    private static final int REQ_UPDATE_GENDER = 10001008;

    /**
     * The caller supplies the request code, so one field set of user id and page index serves
     * several list requests.
     */
    public static String getTaggedListUrl(int funcTag, long userId, int pageIndex) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", funcTag);
            param.put("platform", PLATFORM_ANDROID);
            param.put("userId", userId);
            param.put("pageIndex", pageIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_SERVER.getUrl());
        httpRequest.append(param.toString());
        return httpRequest.toString();
    }

    /**
     * All paging and filter values are passed through as given, including inRoom.
     */
    public static String getVersionedListUrl(int version, long userId, int pageIndex,
            int countPerPage, int inRoom) {

        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_VERSIONED_LIST);
            param.put("userId", userId);
            param.put("version", version);
            param.put("pageIndex", pageIndex);
            param.put("countPerPage", countPerPage);
            param.put("inRoom", inRoom);
            param.put("platform", PLATFORM_ANDROID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_SERVER.getUrl());
        httpRequest.append(param.toString());
        return httpRequest.toString();
    }

    private static final int REQ_VERSIONED_LIST = 10006004;

    /**
     * User id and token come from the caller here rather than from AppSettings; version is sent as
     * a string.
     */
    public static String getNewsVersionUrl(long userId, int newsId,
            String token, String version) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_NEWS_VERSION);
            param.put("userId", userId);
            param.put("newsId", newsId);
            param.put("token", token);
            param.put("platform", PLATFORM_ANDROID);
            param.put("version", version);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_SERVER.getUrl());
        httpRequest.append(param.toString());
        return httpRequest.toString();
    }

    private static final int REQ_NEWS_VERSION = 10006012;

    /**
     * offset is a String and is sent as a JSON string, not a number; no token is attached.
     */
    public static String getNewsCommentsUrl(long newsId, int start, String offset) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_NEWS_COMMENT);
            param.put("newsId", newsId);
            param.put("start", start);
            param.put("offset", offset);
            param.put("platform", PLATFORM_ANDROID);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_SERVER.getUrl());
        httpRequest.append(param.toString());
        return httpRequest.toString();

    }

    private static final int REQ_NEWS_COMMENT = 10006007;

    /**
     * Author id and token come from the caller; the text is URL-encoded and skipped when empty,
     * and toUserId is sent only for a non-zero target.
     */
    public static String getCommentPostUrl(long fromUid, long toUid,
            long newsId, String token, String text) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_POST_COMMENT);
            param.put("userId", fromUid);
            param.put("token", token);
            param.put("newsId", newsId);
            if (!TextUtils.isEmpty(text))
                param.put("content", URLEncoder.encode(text, "UTF-8"));
            param.put("platform", PLATFORM_ANDROID);
            if (toUid != 0)
                param.put("toUserId", toUid);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_SERVER.getUrl());
        httpRequest.append(param.toString());
        return httpRequest.toString();
    }

    private static final int REQ_POST_COMMENT = 10006005;

    /**
     * subjectId is sent as userId; the token is added only when non-null, and the page fields are
     * curPage and perPageCount. Any Exception ends the filling early.
     */
    public static String getPraiseListUrl(long subjectId, int start,
            int offset, int memberType) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("a", AppInfo.environment);
            try {
                parameters.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            parameters.put("FuncTag", REQ_PRAISE_LIST);
            parameters.put("userId", subjectId);
            if (AppSettings.getInstance().getToken() != null)
                parameters.put("token",
                        AppSettings.getInstance().getToken());
            parameters.put("platform", PLATFORM_ANDROID);
            parameters.put("curPage", start);
            parameters.put("perPageCount", offset);
            parameters.put("maxType", memberType);
            parameters.put("praiseState",
                    AppSettings.getInstance().getPraiseState());
            parameters.put("comState",
                    AppSettings.getInstance().getCommentState());

        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(ServerUrl.HTTP_SERVER.getUrl());
        sb.append(parameters.toString());
        return sb.toString();
    }

    private static final int REQ_PRAISE_LIST = 50006101;

    /**
     * roomId is sent as userId; startTime and endTime are each sent only when non-zero, endTime
     * under lastReadTime.
     */
    public static String getMessageListUrl(long roomId, int start, int offset,
            int maxType, long startTime, long endTime) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("a", AppInfo.environment);
            try {
                parameters.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            parameters.put("FuncTag", REQ_MESSAGE_LIST);
            parameters.put("userId", roomId);
            if (AppSettings.getInstance().getToken() != null)
                parameters.put("token",
                        AppSettings.getInstance().getToken());
            parameters.put("platform", PLATFORM_ANDROID);
            parameters.put("curPage", start);
            parameters.put("perPageCount", offset);
            parameters.put("msgType", maxType);
            if (startTime != 0)
                parameters.put("startTime", startTime);
            if (endTime != 0)
                parameters.put("lastReadTime", endTime);

        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(ServerUrl.HTTP_SERVER.getUrl());
        sb.append(parameters.toString());
        return sb.toString();
    }

    private static final int REQ_MESSAGE_LIST = 10006104;

    /**
     * deleteType 2 adds context, holding deleteTime, and msgType; any other type sends neither.
     */
    public static String getDeleteMessageUrl(int type, long deleteTime,
            int maxType) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("a", AppInfo.environment);
            try {
                parameters.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            parameters.put("FuncTag", REQ_DELETE_MESSAGE);
            parameters.put("token", AppSettings.getInstance().getToken());
            parameters.put("userId", AppSettings.getInstance().getUserId());
            parameters.put("platform", PLATFORM_ANDROID);
            parameters.put("deleteType", type);
            if (type == 2) {
                parameters.put("context", deleteTime);
                parameters.put("msgType", maxType);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(ServerUrl.HTTP_SERVER.getUrl());
        sb.append(parameters.toString());
        return sb.toString();
    }

    private static final int REQ_DELETE_MESSAGE = 10006103;

    /**
     * The token is attached only when the requested id equals the signed-in user's id.
     */
    public static String getUserProfileUrl(long userId) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQUEST_USER_PROFILE);
            if (userId == AppSettings.getInstance().getUserId())
                param.put("token", AppSettings.getInstance().getToken());
            param.put("platform", PLATFORM_ANDROID);
            param.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_SERVER.getUrl());
        httpRequest.append(param.toString());

        return httpRequest.toString();
    }

    private static final int REQUEST_USER_PROFILE = 10005001;

    /**
     * rewardId goes out as luckyId and reward as idType, with the stored credentials.
     */
    public static String getLuckyDrawUrl(long rewardId, int reward) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("token", AppSettings.getInstance().getToken());
            param.put("luckyId", rewardId);
            param.put("idType", reward);
            param.put("FuncTag", REQ_LUCKY_DRAW_INFO);
            param.put("platform", PLATFORM_ANDROID);
            param.put("userId", AppSettings.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_SERVER.getUrl());
        httpRequest.append(param.toString());
        return httpRequest.toString();
    }

    private static final int REQ_LUCKY_DRAW_INFO = 10005046;

    /**
     * Sends the virtual item id with the stored user id and token.
     */
    public static String getVirtualItemUrl(long virtualId) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("token", AppSettings.getInstance().getToken());
            param.put("virtualId", virtualId);
            param.put("FuncTag", REQ_VIRTUAL_DETAIL);
            param.put("platform", PLATFORM_ANDROID);
            param.put("userId", AppSettings.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_SERVER.getUrl());
        httpRequest.append(param.toString());
        return httpRequest.toString();
    }

    private static final int REQ_VIRTUAL_DETAIL = 10005064;

    /**
     * The virtualId argument is sent as ucId.
     */
    public static String getUcUrl(long virtualId) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("token", AppSettings.getInstance().getToken());
            param.put("ucId", virtualId);
            param.put("FuncTag", REQ_UC_INFO);
            param.put("platform", PLATFORM_ANDROID);
            param.put("userId", AppSettings.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_SERVER.getUrl());
        httpRequest.append(param.toString());
        return httpRequest.toString();
    }

    private static final int REQ_UC_INFO = 10005033;

    /**
     * time is sent as periodCount and type as type.
     */
    public static String getVirtualPurchaseUrl(int virtualId, int time, int type) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("token", AppSettings.getInstance().getToken());
            param.put("userId", AppSettings.getInstance().getUserId());
            param.put("FuncTag", REQ_VIRTUAL_PURCHASE);
            param.put("platform", PLATFORM_ANDROID);
            param.put("virtualId", virtualId);
            param.put("type", type);
            param.put("periodCount", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_SERVER.getUrl());
        httpRequest.append(param.toString());
        return httpRequest.toString();
    }

    private static final int REQ_VIRTUAL_PURCHASE = 10005041;

    /**
     * 获取CDN排行列表
     * 
     * @param rankType
     *            排行类型
     * @param slotType
     *            列表类型
     * @return
     */
    public static String getRankSlotUrl(int rankType, int slotType) {
        // Twenty entries are always requested; the segment runs a, c, platform, rankType,
        // slotType, count.
        StringBuilder cdnUrl = new StringBuilder();
        int count = 20;// 拉取个数

        try {
            // A channel parse failure leaves only "a-E_c-" in the segment.
            cdnUrl.append("a").append("-").append(AppInfo.environment)
                    .append("_").append("c").append("-")
                    .append(Integer.valueOf(AppSettings.getInstance().getChannel())).append("_")
                    .append("platform").append("-")
                    .append(PLATFORM_ANDROID).append("_")
                    .append("rankType").append("-").append(rankType).append("_")
                    .append("slotType").append("-").append(slotType).append("_")
                    .append("count").append("-").append(count);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        // With rankType 2, slotType 1, environment E and channel 70 the path ends
        // /M/3/I/10002004/P/a-E_c-70_platform-2_rankType-2_slotType-1_count-20/json.js.
        sb.append(ServerUrl.HTTP_SERVER_WEB.getUrl()).append("/CDN/output/")
                .append("M/3").append("/I/").append(CDN_MESHOW_2013_RANK)
                .append("/P/").append(cdnUrl.toString()).append("/json.js");
        return sb.toString();
    }

    /**
     * CDN id shared by getRankSlotUrl and getRankSlotWebUrl.
     */
    private static final int CDN_MESHOW_2013_RANK = 10002004;

    /**
     * 获取CDN排行列表Web页
     * 
     * @param rankType
     *            排行类型
     * @param slotType
     *            列表类型
     * @return
     */
    public static String getRankSlotWebUrl(int rankType, int slotType) {
        // Builds exactly the same URL as getRankSlotUrl for the same arguments.
        StringBuilder cdnUrl = new StringBuilder();
        int count = 20;// 拉取个数
        try {
            cdnUrl.append("a").append("-").append(AppInfo.environment)
                    .append("_").append("c").append("-")
                    .append(Integer.valueOf(AppSettings.getInstance().getChannel())).append("_")
                    .append("platform").append("-")
                    .append(PLATFORM_ANDROID).append("_")
                    .append("rankType").append("-").append(rankType).append("_")
                    .append("slotType").append("-").append(slotType).append("_")
                    .append("count").append("-").append(count);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(ServerUrl.HTTP_SERVER_WEB.getUrl()).append("/CDN/output/")
                .append("M/3").append("/I/").append(CDN_MESHOW_2013_RANK)
                .append("/P/").append(cdnUrl.toString()).append("/json.js");
        return sb.toString();
    }

    /**
     * An id of 0 selects CDN_MESHOW_2014_OPEN_LIVE and any other id CDN_MESHOW_2014_APPLY_VERTIFY;
     * id itself is not written into the path. typeStr is appended unencoded.
     */
    public static String getUserTypeSlotUrl(int id, String typeStr) {

        int cdnId = CDN_MESHOW_2014_OPEN_LIVE;

        if (id != 0) {
            cdnId = CDN_MESHOW_2014_APPLY_VERTIFY;
        }
        StringBuilder cdnUrl = new StringBuilder();

        try {
            cdnUrl.append("a").append("-").append(AppInfo.environment)
                    .append("_").append("c").append("-")
                    .append(Integer.valueOf(AppSettings.getInstance().getChannel())).append("_")
                    .append("platform").append("-")
                    .append(PLATFORM_ANDROID).append("_")
                    .append("userType").append("-").append(typeStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(ServerUrl.HTTP_SERVER_WEB.getUrl()).append("/CDN/output/")
                .append("M/3").append("/I/").append(cdnId).append("/P/")
                .append(cdnUrl.toString()).append("/json.js");
        return sb.toString();
    }

    public static final int CDN_MESHOW_2014_APPLY_VERTIFY = 10002010;

    public static final int CDN_MESHOW_2014_OPEN_LIVE = 10002009;

    /**
     * type, start and offset are passed through unchanged.
     */
    public static String getRankListUrl(int type, int start, int offset) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_RANK_LIST);
            param.put("platform", PLATFORM_ANDROID);
            param.put("type", type);
            param.put("start", start);
            param.put("offset", offset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_SERVER.getUrl());
        httpRequest.append(param.toString());
        return httpRequest.toString();
    }

    static final int REQ_RANK_LIST = 10002073;

    /**
     * Sends the stored user id and token for the session request.
     */
    public static String getUserSessionUrl() {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_USER_SESSION);
            param.put("platform", PLATFORM_ANDROID);
            param.put("userId", AppSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_SERVER.getUrl());
        httpRequest.append(param.toString());
        return httpRequest.toString();
    }

    static final int REQ_USER_SESSION = 10002011;

    /**
     * Sends feedback text plus a device summary packed into one note string, with the signed-in
     * credentials.
     */
    public static String getDeviceReportUrl(String text, String qqNum,
            int accountType, DeviceInfo deviceInfo) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_DEVICE_REPORT);
            param.put("platform", PLATFORM_ANDROID);
            param.put("userId", AppSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
            if (!TextUtils.isEmpty(text)) {
                // The one-argument URLEncoder.encode uses the platform default charset; each
                // encoded backslash %5C is then doubled, so a\b becomes a%5Cb and then a%5C%5Cb.
                text = URLEncoder.encode(text).replaceAll("%5C", "%5C%5C");
                param.put("content", text);
            }
            StringBuilder sb = new StringBuilder();
            // Before encoding the note reads
            // {type:1;qqNum:N;version:V;deviceType:M;os:R;network:W}; qqNum is left out when
            // empty. A null deviceInfo throws here and the broad catch leaves note out.
            sb.append("{type:" + accountType);
            if (!TextUtils.isEmpty(qqNum))
                sb.append(";qqNum:" + qqNum);

            sb.append(";version:" + deviceInfo.version);
            sb.append(";deviceType:" + deviceInfo.model);
            sb.append(";os:" + deviceInfo.release);
            sb.append(";network:" + deviceInfo.network);
            sb.append("}");

            param.put("note", URLEncoder.encode(sb.toString(), "UTF-8"));

        } catch (Exception e) {
            e.printStackTrace();
        }

        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_SERVER.getUrl());
        httpRequest.append(param.toString());
        return httpRequest.toString();
    }

    private static final int REQ_DEVICE_REPORT = 10007001;

    /**
     * Public entry to buildUpLoginWithTokenUrl; the token argument becomes the password passed to
     * RoomUtils.
     */
    public static String getUpLoginWithTokenUrl(String token) {
        return buildUpLoginWithTokenUrl(token);
    }

    /**
     * Re-login with the stored token: up pairs the stored user id with the given password, and sv
     * signs a, c, FuncTag, platform, token, up and userId.
     */
    private static String buildUpLoginWithTokenUrl(String password) {
        String sv = null;
        JSONObject param = new JSONObject();

        String up = RoomUtils.encodeUserPassword("" + AppSettings.getInstance().getUserId(),
                password);

        String nodeTokenSv = "a:" + AppInfo.environment;
        nodeTokenSv += "c:" + AppSettings.getInstance().getChannel();
        nodeTokenSv += "FuncTag:" + REQ_USER_UP_LOGIN_AUTO;
        nodeTokenSv += "platform:" + PLATFORM_ANDROID;
        nodeTokenSv += "token:" + AppSettings.getInstance().getToken();
        nodeTokenSv += "up:" + up + "userId:";
        // For user 42, token T, environment E and channel 70, EncodeMD5 receives
        // a:Ec:70FuncTag:40000012platform:2token:Tup:, the up value, userId: and then the string
        // "42".
        sv = EncodeString.EncodeMD5(nodeTokenSv, "" + AppSettings.getInstance().getUserId());

        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_USER_UP_LOGIN_AUTO);
            param.put("up", up);
            param.put("platform", PLATFORM_ANDROID);
            param.put("sv", sv);
            param.put("token", AppSettings.getInstance().getToken());
            param.put("userId", AppSettings.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_SAFE_LOGIN_SERVER.getUrl());
        httpRequest.append(param.toString());
        return httpRequest.toString();
    }

    private static final int REQ_USER_UP_LOGIN_AUTO = 40000012;

    /**
     * state is sent as photoId and url as photoUrl, unencoded.
     */
    public static String getPhotoUpdateUrl(int state, String url) {
        JSONObject param = new JSONObject();

        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_USER_UPDATE_PHOTO);
            param.put("platform", PLATFORM_ANDROID);
            param.put("userId", AppSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
            param.put("photoId", state);
            param.put("photoUrl", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(ServerUrl.HTTP_SERVER.getUrl());
        sb.append(param.toString());
        return sb.toString();
    }

    private static final int REQ_USER_UPDATE_PHOTO = 10004002;

    /**
     * The roomId argument is sent as medalId.
     */
    public static String getMedalUrl(long roomId) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("a", AppInfo.environment);
            try {
                parameters.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            parameters.put("FuncTag", REQ_MEDAL_LIST);
            parameters.put("platform", PLATFORM_ANDROID);
            parameters.put("userId", AppSettings.getInstance().getUserId());
            parameters.put("token", AppSettings.getInstance().getToken());
            parameters.put("medalId", roomId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(ServerUrl.HTTP_SERVER.getUrl());
        sb.append(parameters.toString());
        return sb.toString();
    }

    private static final int REQ_MEDAL_LIST = 10005065;

    /**
     * Public entry to buildDpLoginUrl.
     */
    public static String getDpLoginUrl(String nickName, String password) {
        return buildDpLoginUrl(nickName, password);
    }

    /**
     * An empty nickName falls back to the stored account name. dp is EncodeUserNameAndPassword of
     * "dp=" plus the password, and sv signs a, c, dp, FuncTag, platform, token, up and userId.
     */
    private static String buildDpLoginUrl(String nickName, String password) {

        if (TextUtils.isEmpty(nickName))
            nickName = AppSettings.getInstance().getAccountName();

        String dp = EncodeString.EncodeUserNameAndPassword("dp=" + password);

        String sv = "a:" + AppInfo.environment;

        sv += "c:" + AppSettings.getInstance().getChannel();

        sv += "dp:" + dp + "FuncTag:" + REQ_USER_DP_LOGIN;

        sv += "platform:" + PLATFORM_ANDROID;

        sv += "token:" + AppSettings.getInstance().getToken() + "up:" + nickName + "userId:";

        // With environment E, channel 70, token T, name N and user 42, EncodeMD5 receives
        // a:Ec:70dp:, the dp value, FuncTag:40000008platform:2token:Tup:NuserId: and then "42".
        sv = EncodeString.EncodeMD5(sv, "" + AppSettings.getInstance().getUserId());

        JSONObject param = new JSONObject();

        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("dp", dp);
            param.put("FuncTag", REQ_USER_DP_LOGIN);
            param.put("platform", PLATFORM_ANDROID);
            param.put("token", AppSettings.getInstance().getToken());
            param.put("up", nickName);
            param.put("userId", AppSettings.getInstance().getUserId());
            param.put("sv", sv);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(ServerUrl.HTTP_SAFE_LOGIN_SERVER.getUrl());
        sb.append(param.toString());
        return sb.toString();
    }

    private static final int REQ_USER_DP_LOGIN = 40000008;

    /**
     * imei is read from deviceInfo but added only when CommonUtils.getDeviceId2() is non-empty;
     * the token only when non-empty.
     */
    public static String getDeviceInfoUrl(DeviceInfo deviceInfo) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_DEVICE_INFO);
            param.put("platform", PLATFORM_ANDROID);
            param.put("userId", AppSettings.getInstance().getUserId());
            if (!TextUtils.isEmpty(AppSettings.getInstance()
                    .getToken())) {
                param.put("token", AppSettings.getInstance().getToken());
            }
            if (!TextUtils.isEmpty(CommonUtils.getDeviceId2())) {
                param.put("imei", deviceInfo.imei);
            }
            param.put("ipSource", deviceInfo.ipSource);
            param.put("ipVersion", deviceInfo.ipVersion);
            try {
                // URLEncoder turns spaces in model and appName into +, so only spaces left in the
                // other JSON values, such as release or packageName, are affected by the
                // replacement at the end.
                param.put("model", URLEncoder.encode(deviceInfo.model, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            param.put("deviceUId", deviceInfo.deviceUId);
            param.put("release", deviceInfo.release);
            param.put("screenHeight", deviceInfo.screenHeight);
            param.put("screenWidth", deviceInfo.screenWidth);
            param.put("packageName", deviceInfo.packageName);
            try {
                param.put("appName", URLEncoder.encode(deviceInfo.appName, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(ServerUrl.HTTP_SERVER.getUrl());
        // Every space still in the JSON text becomes %20; a release of 8 beta is sent as 8%20beta.
        sb.append(param.toString().replaceAll(" ", "%20"));
        return sb.toString();
    }

    private static final int REQ_DEVICE_INFO = 10007003;

    /**
     * Room list page with start and offset; the result is returned directly from string
     * concatenation.
     */
    public static String getListPageUrl(int start, int offset) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_ROOM_LIST);
            param.put("platform", PLATFORM_ANDROID);
            param.put("start", start);
            param.put("offset", offset);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    public static final int REQ_ROOM_LIST = 10008001;


    /**
     * Sends only the stored credentials for the family check.
     */
    public static String getFamilyAuthUrl() {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_FAMILY_AUTH);
            param.put("platform", PLATFORM_ANDROID);
            param.put("token", AppSettings.getInstance().getToken());
            param.put("userId", AppSettings.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    private static final int REQ_FAMILY_AUTH = 10008006;

    /**
     * The user id comes from the caller; no token is sent.
     */
    public static String getUserDataUrl(long userId) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_USER_DATA);
            param.put("platform", PLATFORM_ANDROID);
            param.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    /** 获取用户数据 */
    public static final int REQ_USER_DATA = 10005019;



    /**
     * The roomId argument is sent as userId.
     */
    public static String getUserStatUrl(long roomId) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_USER_STATUS);
            param.put("platform", PLATFORM_ANDROID);
            param.put("userId", roomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    /** 获取用户状态 */
    public static final int REQ_USER_STATUS = 10005052;


    /**
     * The token comes from AppSettings while the user id comes from the caller.
     */
    public static String getUserAssetUrl(long userId) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_USER_ASSET);
            param.put("platform", PLATFORM_ANDROID);
            param.put("token", AppSettings.getInstance().getToken());
            param.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    public static final int REQ_USER_ASSET = 10005037;
    
    
    /**
     * Sends the stored user id and token.
     */
    public static String getUserCheckUrl() {
    	JSONObject userCheckpParam = new JSONObject();
    	try {
			userCheckpParam.put("a", AppInfo.environment);
			try {
				userCheckpParam.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			userCheckpParam.put("FuncTag", REQ_USER_CHECK);
			userCheckpParam.put("platform", PLATFORM_ANDROID);
			userCheckpParam.put("userId", AppSettings.getInstance().getUserId());
			userCheckpParam.put("token", AppSettings.getInstance().getToken());
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return ServerUrl.HTTP_SERVER.getUrl() + userCheckpParam.toString();
    	
    }
    
    public static final int REQ_USER_CHECK = 10005044;
    

    
    
    /**
     * userId is added only when a token is stored and the id is positive; the token itself is not
     * sent.
     */
    public static String getUserSessionStatusUrl() {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", GET_USER_SESSION_STATUS);
            param.put("platform", PLATFORM_ANDROID);
            if (!TextUtils.isEmpty(AppSettings.getInstance()
                    .getToken())
                    && AppSettings.getInstance().getUserId() > 0) {
                param.put("userId", AppSettings.getInstance().getUserId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    private static final int GET_USER_SESSION_STATUS = 10005020;
    
    /**
     * Public entry to buildTaskUrl.
     */
    public static String getTaskUrl(int taskId) {

        return buildTaskUrl(taskId);
    }

    /**
     * Signed task request. The string always reaches "token:"; with a positive user id it
     * continues with the token and "userId:" and the id text is EncodeMD5's second argument,
     * otherwise the token itself is the second argument.
     */
    private static String buildTaskUrl(int taskId) {
        String sv = "a:" + AppInfo.environment;
        sv += "c:" + AppSettings.getInstance().getChannel();
        sv += "FuncTag:" + REQ_GET_TASK_URL;
        sv += "platform:" + PLATFORM_ANDROID;
        sv += "taskId:" + taskId + "token:";
        if (AppSettings.getInstance().getUserId() > 0) {
            // For user 42, token T, task 5, environment E and channel 70, EncodeMD5 receives
            // a:Ec:70FuncTag:40000006platform:2taskId:5token:TuserId: and "42".
            sv = EncodeString.EncodeMD5(sv + AppSettings.getInstance().getToken()
                    + "userId:", AppSettings.getInstance().getUserId() + "");
        } else {
            sv = EncodeString.EncodeMD5(sv, AppSettings.getInstance()
                    .getToken());
        }

        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_GET_TASK_URL);
            param.put("platform", PLATFORM_ANDROID);
            param.put("taskId", taskId);
            param.put("token", AppSettings.getInstance().getToken());
            // userId is sent under the same test that decided whether it was signed.
            if (AppSettings.getInstance().getUserId() > 0) {
                param.put("userId",
                        AppSettings.getInstance().getUserId());
            }
            param.put("sv", sv);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        // Task requests go to the safe-login base.
        httpRequest.append(ServerUrl.HTTP_SAFE_LOGIN_SERVER.getUrl());
        httpRequest.append(param.toString());
        return httpRequest.toString();
    }

    private static final int REQ_GET_TASK_URL = 40000006;

    /**
     * Same task id and credentials as buildTaskUrl, but unsigned and sent to HTTP_SERVER.
     */
    public static String getTaskRewardUrl(int taskId) {

        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_GET_TASK_REWARD);
            param.put("token", AppSettings.getInstance().getToken());
            param.put("platform", PLATFORM_ANDROID);
            param.put("taskId", taskId);
            if (AppSettings.getInstance().getUserId() > 0) {
                param.put("userId",
                        AppSettings.getInstance().getUserId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_SERVER.getUrl());
        httpRequest.append(param.toString());
        return httpRequest.toString();
    }

    private static final int REQ_GET_TASK_REWARD = 10005021;

    /**
     * Sends the stored token, and the user id only when positive.
     */
    public static String getTokenUrl() {

        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_USER_TOKEN);
            param.put("platform", PLATFORM_ANDROID);
            param.put("token", AppSettings.getInstance().getToken());
            if (AppSettings.getInstance().getUserId() > 0) {
                param.put("userId",
                        AppSettings.getInstance().getUserId());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_SERVER.getUrl());
        httpRequest.append(param.toString());
        return httpRequest.toString();
    }

    private static final int REQ_USER_TOKEN = 10003015;

    /**
     * count is multiplied by 100 before it is sent as payMoney, so 6 becomes 600; counts above
     * 21474836 overflow int. paymentMode is fixed at 8.
     */
    public static String getPayOrderUrl(int count, long receiverId ,int couponId, String params) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("a", AppInfo.environment);
            try {
                parameters.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            parameters.put("FuncTag", REQ_GET_PAY_ORDER);
            parameters.put("platform", PLATFORM_ANDROID);
            parameters.put("userId", AppSettings.getInstance().getUserId());
            parameters.put("token", AppSettings.getInstance().getToken());
            parameters.put("paymentMode", 8);
            parameters.put("payMoney", count * 100);
            if (!TextUtils.isEmpty(params))
                parameters.put("params", params);
            if (receiverId > 0)
                parameters.put("referrerId", receiverId);
            if (couponId > 0)
                parameters.put("couponId", couponId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_CHARGE_API_OLD.getUrl());
        httpRequest.append(parameters.toString());

        return httpRequest.toString();
    }

    private static final int REQ_GET_PAY_ORDER = 10005026;

    /**
     * bannerType is fixed at 2; only locationType varies.
     */
    public static String getBannerUrl(int locationType) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_GET_BANNER);
            param.put("platform", PLATFORM_ANDROID);
            param.put("locationType", locationType);
            param.put("bannerType", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    private static final int REQ_GET_BANNER = 50002002;


    /**
     * isTop is fixed at 1 and the cataId argument is written as version; the path uses M/1440.
     */
    public static String getVersionWebUrl(int cataId) {
        StringBuilder cdnUrl = new StringBuilder();
        int type = 1;
        try {
            cdnUrl.append("a").append("-").append(AppInfo.environment)
                    .append("_").append("c").append("-")
                    .append(Integer.valueOf(AppSettings.getInstance().getChannel())).append("_")
                    .append("platform").append("-")
                    .append(PLATFORM_ANDROID).append("_")
                    .append("isTop").append("-").append(type).append("_")
                    .append("version").append("-").append(cataId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(ServerUrl.HTTP_SERVER_WEB.getUrl()).append("/CDN/output/")
                .append("M/1440").append("/I/").append(CDN_REQ_VERSION_WEB)
                .append("/P/").append(cdnUrl.toString()).append("/json.js");
        return sb.toString();
    }

    private static final int CDN_REQ_VERSION_WEB = 10002006;

    /**
     * The cataId argument is sent under count.
     */
    public static String getCountUrl(int cataId) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_ROOM_LIST_TOTAL);
            param.put("platform", PLATFORM_ANDROID);
            param.put("userId", AppSettings.getInstance().getUserId());
            param.put("count", cataId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_SERVER.getUrl());
        httpRequest.append(param.toString());
        return httpRequest.toString();
    }

    private static final int REQ_ROOM_LIST_TOTAL = 10002003;

    /**
     * isCdn2 is true only for CdnState.API, which selects the JSON request; every other state,
     * null included, selects the CDN path. REQ_ROOM_LIST_NEW serves as FuncTag in one and as the
     * /I/ segment in the other.
     */
    public static String getCdnOrApiUrl(int type, int start, int pageSize,
            CataCdnType.CdnState isCdn) {
        boolean isCdn2 = isCdn == CataCdnType.CdnState.API;
        if (isCdn2) {
            JSONObject param = new JSONObject();
            try {
                param.put("a", AppInfo.environment);
                try {
                    param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                param.put("FuncTag", REQ_ROOM_LIST_NEW);
                param.put("platform", PLATFORM_ANDROID);

                param.put("type", type);
                param.put("start", start);
                param.put("offset", pageSize);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            StringBuilder httpRequest = new StringBuilder();
            httpRequest.append(ServerUrl.HTTP_SERVER.getUrl());
            httpRequest.append(param.toString());
            return httpRequest.toString();
        } else {
            StringBuilder cdnUrl = new StringBuilder();
            try {
                // Key order in the path is a, c, start, offset, platform, type; for type 3, start
                // 0, pageSize 20, environment E and channel 70 the segment is
                // a-E_c-70_start-0_offset-20_platform-2_type-3.
                cdnUrl.append("a").append("-").append(AppInfo.environment)
                        .append("_").append("c").append("-")
                        .append(Integer.valueOf(AppSettings.getInstance().getChannel())).append("_")
                        .append("start").append("-").append(start).append("_")
                        .append("offset").append("-").append(pageSize)
                        .append("_").append("platform").append("-")
                        .append(PLATFORM_ANDROID).append("_")
                        .append("type").append("-").append(type);

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            StringBuilder sb = new StringBuilder();
            sb.append(ServerUrl.HTTP_SERVER_WEB.getUrl())
                    .append("/CDN/output/").append("M/1").append("/I/")
                    .append(REQ_ROOM_LIST_NEW).append("/P/")
                    .append(cdnUrl.toString()).append("/json.js");

            return sb.toString();
        }
    }

    private static final int REQ_ROOM_LIST_NEW = 55000003;
    
    
    /**
     * money is multiplied by 100 for payMoney while price goes out unchanged as cardValue; each
     * call generates a new order id.
     */
    public static String getCardChargeUrl(int money, int price, String cardCode,
            String cardPwd, int cardType, long receiverId,
            int couponId, String appId, String params) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_CHARGE_BY_CARD);
            param.put("platform", PLATFORM_ANDROID);
            param.put("userId", AppSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
            param.put("paymentMode", PAYMENT_MODE_MOBILECARD);
            param.put("payMoney", money * 100);
            param.put("orderId", getOrderId());
            param.put("cardValue", price);
            param.put("cardCode", cardCode);
            param.put("cardPwd", cardPwd);
            param.put("cardType", cardType);

            if (!TextUtils.isEmpty(appId))
                param.put("appId", appId);

            if (!TextUtils.isEmpty(params))
                param.put("params", params);

            if (receiverId > 0)
                param.put("referrerId", receiverId);
            if (couponId > 0)
                param.put("couponId", couponId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_CHARGE_API_OLD.getUrl());
        httpRequest.append(param.toString());
        return httpRequest.toString();
    }

    /**
     * The date pattern has no explicit locale, and the lint check for that is suppressed.
     */
    @SuppressLint("SimpleDateFormat")
    private static String getOrderId() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        long time = System.currentTimeMillis();
        // The order id is the eight-digit local date, a fixed middle part and the current
        // milliseconds divided by ten; for 12345 ms the last part is 1234, so it changes in steps
        // of 10 ms.
        String orderId = format.format(time) + "-191180-" + time / 10;
        return orderId;
    }

    private static final int REQ_CHARGE_BY_CARD = 10005017;

    private static final int PAYMENT_MODE_MOBILECARD = 4;

    /**
     * Report fields map as follows: the signed-in nickname URL-encoded as nickname, getContent
     * URL-encoded as toNickname, getImageUrl URL-encoded as reason, getRemark unencoded as
     * evidenceUrls and getReportType as userType.
     */
    public static String getReportUrl(ReportInfo reportInfo) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_USER_REPORT);
            param.put("platform", PLATFORM_ANDROID);
            param.put("userId", AppSettings.getInstance().getUserId());
            if (!TextUtils.isEmpty(AppSettings.getInstance().getNickname())) {
                try {
                    param.put("nickname", URLEncoder.encode(AppSettings
                            .getInstance().getNickname(), "UTF-8"));
                } catch (UnsupportedEncodingException e2) {
                    e2.printStackTrace();
                }
            }
            param.put("toUserId", reportInfo.getUserId());
            if (!TextUtils.isEmpty(reportInfo.getContent())) {
                try {
                    param.put("toNickname", URLEncoder.encode(reportInfo.getContent(),
                            "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }

            param.put("reportType", reportInfo.getReasonId());

            if (!TextUtils.isEmpty(reportInfo.getImageUrl())) {
                try {
                    param.put("reason",
                            URLEncoder.encode(reportInfo.getImageUrl(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            param.put("evidenceUrls", reportInfo.getRemark());
            param.put("userType", reportInfo.getReportType());
            param.put("token", AppSettings.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_SERVER.getUrl());
        httpRequest.append(param.toString());
        return httpRequest.toString();
    }

    private static final int REQ_USER_REPORT = 20000008;

    /**
     * start is a long here; offset an int.
     */
    public static String getPagedListUrl(long start, int offset) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("a", AppInfo.environment);
            try {
                parameters.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            parameters.put("FuncTag", REQ_GIF_LCS);

            parameters.put("platform", PLATFORM_ANDROID);
            parameters.put("start", start);
            parameters.put("offset", offset);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_SERVER.getUrl());
        httpRequest.append(parameters.toString());
        return httpRequest.toString();
    }

    public static final int REQ_GIF_LCS = 20000009;

    /**
     * cost is sent as clientPrice with the face pack id and credentials.
     */
    public static String getFacePurchaseUrl(long cost, int facePackId) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_FACE_PACK_PURCHASE);
            param.put("platform", PLATFORM_ANDROID);
            param.put("facePackId", facePackId);
            param.put("clientPrice", cost);
            param.put("userId", AppSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_SERVER.getUrl());
        httpRequest.append(param.toString());
        return httpRequest.toString();
    }

    public static final int REQ_FACE_PACK_PURCHASE = 20000007;

    /**
     * Sends the stored user id and token.
     */
    public static String getUserSettingUrl() {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_USER_SETTING);
            param.put("platform", PLATFORM_ANDROID);
            param.put("userId", AppSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_SERVER.getUrl());
        httpRequest.append(param.toString());
        return httpRequest.toString();
    }

    public static final int REQ_USER_SETTING = 10001043;

    /**
     * Sends the stored QQ uuid; the nickname is URL-encoded when non-empty, otherwise an error is
     * logged and the field omitted.
     */
    public static String getQqNameUrl(String nickName) {
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("a", AppInfo.environment);
            try {
                parameter.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            parameter.put("FuncTag", REQ_QQ_NICK_NAME);
            parameter.put("platform", PLATFORM_ANDROID);
            parameter.put("userId", AppSettings.getInstance().getUserId());
            parameter.put("token", AppSettings.getInstance().getToken());
            parameter.put("uuid", AppSettings.getInstance().getQqUuid());

            if (!TextUtils.isEmpty(nickName))
                try {
                    parameter.put("nickname",
                            URLEncoder.encode(nickName, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            else
                LogUtils2.error("TAG", "get qq name is null or empty....");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(ServerUrl.HTTP_SERVER.getUrl());
        sb.append(parameter.toString());

        return sb.toString();
    }

    private static final int REQ_QQ_NICK_NAME = 10001014;


    /**
     * Same as getQqNameUrl with the stored Weibo uuid and request code.
     */
    public static String getWeiboNameUrl(String nickName) {
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("a", AppInfo.environment);
            try {
                parameter.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            parameter.put("FuncTag", REQ_WEIBO_NICK_NAME);
            parameter.put("platform", PLATFORM_ANDROID);
            parameter.put("userId", AppSettings.getInstance().getUserId());
            parameter.put("token", AppSettings.getInstance().getToken());
            parameter.put("uuid", AppSettings.getInstance().getWeiboUuid());

            if (!TextUtils.isEmpty(nickName))
                try {
                    parameter.put("nickname",
                            URLEncoder.encode(nickName, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            else
                LogUtils2.error("TAG", "get weibo name is null or empty....");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(ServerUrl.HTTP_SERVER.getUrl());
        sb.append(parameter.toString());

        return sb.toString();
    }

    private static final int REQ_WEIBO_NICK_NAME = 10001015;

    /**
     * Account login through an open platform: 1, 2 and 20 look up their stored uuid, and 20 also
     * the WeChat union id. The request goes to HTTP_SERVER with an sv over a, c, deviceUId,
     * FuncTag, loginType, platform, unionid and uuid.
     */
    public static String getLoginUrl(String nickname, int platform) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (AppSettings.getInstance().getDeviceUId() != null) {
                param.put("deviceUId", AppSettings.getInstance().getDeviceUId());
            }
            param.put("FuncTag", REQUEST_SIGN_ACCOUNT_LOGIN);
            param.put("loginType", platform);
            param.put("platform", PLATFORM_ANDROID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String uuid = null;
        String unionid = null;
        try {
            // userId, token, nickname and openPlatform are sent but not part of the signed string.
            param.put("userId", AppSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
            try {
                param.put("nickname", URLEncoder.encode(nickname, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // The raw uuid put here is replaced later under the same key by its encoded form;
            // platforms other than 1, 2 and 20 add no uuid or openPlatform.
            switch (platform) {
            case 2:
                uuid = AppSettings.getInstance().getWeiboUuid();
                param.put("uuid", uuid);
                param.put("openPlatform", 2);
                break;
            case 1:
                uuid = AppSettings.getInstance().getQqUuid();
                param.put("uuid", uuid);
                param.put("openPlatform", 1);
                break;
            case 20:
                uuid = AppSettings.getInstance().getWechatUuid();
                unionid = AppSettings.getInstance().getWechatUnionId();
                param.put("uuid", uuid);
                param.put("openPlatform", 20);
                // This raw union id is overwritten below by the encoded one when it is non-empty.
                param.put("unionid", unionid);
                break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String httpRequest = null;
        StringBuilder sb = null;

        String sv = "a:" + AppInfo.environment;

        sv += "c:" + AppSettings.getInstance().getChannel();
        if (AppSettings.getInstance().getDeviceUId() != null) {
            sv += "deviceUId:" + AppSettings.getInstance().getDeviceUId();
        }

        sv += "FuncTag:" + REQUEST_SIGN_ACCOUNT_LOGIN;
        sv += "loginType:" + platform + "platform:"
                + PLATFORM_ANDROID;

        String uuidOld = null;
        try {
            if (!TextUtils.isEmpty(uuid)) {
                // 对传输和存储的原始字符进行UTF8编码
                uuidOld = "uuid=" + URLEncoder.encode(uuid, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // An encoding failure returns null.
            return httpRequest;
        }

        if (!TextUtils.isEmpty(unionid)) {

            try {
                // 对传输和存储的原始字符进行UTF8编码
                String unionidOld = "unionid="
                        + URLEncoder.encode(unionid, "UTF-8");
                sv += "unionid:" + EncodeString
                        .EncodeUserNameAndPassword(unionidOld);
                param.put("unionid", EncodeString
                        .EncodeUserNameAndPassword(unionidOld));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // For platforms without a stored uuid, uuidOld is still null when it is encoded, signed
        // and sent.
        uuidOld = EncodeString.EncodeUserNameAndPassword(uuidOld);
        sv += "uuid:";

        sv = EncodeString.EncodeMD5(sv, uuidOld);
        LogUtils2.debug("getSafeLoginUrl", "======getSafeLoginUrl unionId = " + unionid);
        LogUtils2.debug("getSafeLoginUrl", "======getSafeLoginUrl uid = " + uuid);
        try {
            param.put("uuid", uuidOld);
            param.put("sv", sv);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Unlike the other signed logins this one is sent to HTTP_SERVER.
        sb = new StringBuilder(ServerUrl.HTTP_SERVER.getUrl());
        sb.append(param.toString());
        httpRequest = sb.toString();

        return httpRequest;
    }

    /**
     * Shared with buildBindOpenPlatformUrl.
     */
    private static final int REQUEST_SIGN_ACCOUNT_LOGIN = 10001009;

    /**
     * Only 1, 2 and 20 are sent as openPlatform; other values build the request without it.
     */
    public static String getOpenPlatformUrl(int openPlatform) {

        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQUEST_OPEN_PLATFORM);
            param.put("platform", PLATFORM_ANDROID);
            param.put("userId", AppSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
            switch (openPlatform) {
            case 1:
                param.put("openPlatform", 1);
                break;
            case 2:
                param.put("openPlatform", 2);
                break;
            case 20:
                param.put("openPlatform", 20);
                break;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    private static final int REQUEST_OPEN_PLATFORM = 10001010;

    /**
     * Sends the stored user id and token.
     */
    public static String getUnbindUrl() {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQUEST_UNBIND);
            param.put("platform", PLATFORM_ANDROID);
            param.put("userId", AppSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    private static final int REQUEST_UNBIND = 10001016;

    /**
     * Sends the stored user id and token.
     */
    public static String getBindStatusUrl() {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQUEST_BIND_STATUS);
            param.put("platform", PLATFORM_ANDROID);
            param.put("userId", AppSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    private static final int REQUEST_BIND_STATUS = 10001017;

    /**
     * 修改密码（请求 10001005，找回密码与修改密码两处发出）："up" 为用户 id 与新密码；
     * oldCredential 为旧密码的加密凭据，找回密码时短信码已登录，为 null 不发。
     */
    public static String getBindQqUrl(String newPassword, String oldCredential) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_CHANGE_PASSWORD);
            param.put("platform", PLATFORM_ANDROID);
            param.put("userId", AppSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
            // The user id, as text, is the first argument to RoomUtils.encodeUserPassword, the
            // same pairing buildUpLoginWithTokenUrl uses.
            param.put("up", RoomUtils.encodeUserPassword("" + AppSettings.getInstance().getUserId(), newPassword));
            // Only null omits oldUp; an empty string is still sent.
            if (oldCredential != null) {
                param.put("oldUp", oldCredential);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    private static final int REQ_CHANGE_PASSWORD = 10001005;

    /**
     * 绑定微博帐号：openPlatform 2，带微博的 uuid 和 accessToken。
     */
    public static String getBindWeiboUrl(String uuid, String accessToken) {
        return buildBindOpenPlatformUrl(2, uuid, accessToken);
    }

    /**
     * Sends the platform's uuid and access token with the signed-in credentials under
     * REQUEST_SIGN_ACCOUNT_LOGIN; no sv is computed.
     */
    private static String buildBindOpenPlatformUrl(int openPlatform, String uuid,
            String accessToken) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQUEST_SIGN_ACCOUNT_LOGIN);
            param.put("platform", PLATFORM_ANDROID);
            param.put("userId", AppSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
            param.put("openPlatform", openPlatform);
            param.put("uuid", uuid);
            param.put("accessToken", accessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    /**
     * The channel is sent as c and again as channel, each parse in its own try; a non-numeric
     * channel drops both.
     */
    public static String getChannelUrl() {

        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_CHANNEL_INFO);
            param.put("userId", AppSettings.getInstance().getUserId());
            try {
                param.put("channel", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("platform", PLATFORM_ANDROID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_SERVER.getUrl());
        httpRequest.append(param.toString());
        return httpRequest.toString();
    }

    private static final int REQ_CHANNEL_INFO = 10007006;

    /**
     * payMoney is count as given, FuncTag a string, referrerId and couponId only when positive;
     * sent to HTTP_CHARGE_API.
     */
    public static String getPayCouponUrl(int count, long receiverId,
            int paymentMode, int couponId) {

        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", Integer.toString(REQ_GET_PAY_COUPON));
            param.put("userId", AppSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
            param.put("platform", PLATFORM_ANDROID);
            param.put("paymentMode", paymentMode);
            param.put("payMoney", count);
            if (receiverId > 0)
                param.put("referrerId", receiverId);
            if (couponId > 0)
                param.put("couponId", couponId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_CHARGE_API.getUrl());
        httpRequest.append(param.toString());
        return httpRequest.toString();
    }

    /**
     * Holds the same value as REQ_GET_PAY_CHARGE.
     */
    public static final int REQ_GET_PAY_COUPON = 10005901;


    /**
     * ip, imei and macaddress are sent under ipaddress, imei and macaddress only when non-empty;
     * vaccode is always put, and a null vaccode removes the key.
     */
    public static String getChargeCardUrl(int count, long receiverId,
            int paymentMode, String ip, String imei, String macaddress,
            String vaccode, int couponId, String appId, String params) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", Integer.toString(REQ_GET_PAY_CHARGE));
            param.put("userId", AppSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
            param.put("platform", PLATFORM_ANDROID);
            param.put("paymentMode", paymentMode);
            param.put("payMoney", count);

            if (!TextUtils.isEmpty(appId))
                param.put("appId", appId);
            if (!TextUtils.isEmpty(params))
                param.put("params", params);
            if (!TextUtils.isEmpty(ip))
                param.put("ipaddress", ip);
            if (!TextUtils.isEmpty(imei))
                param.put("imei", imei);
            if (!TextUtils.isEmpty(macaddress))
                param.put("macaddress", macaddress);
            param.put("vaccode", vaccode);
            if (receiverId > 0)
                param.put("referrerId", receiverId);
            if (couponId > 0)
                param.put("couponId", couponId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_CHARGE_API.getUrl());
        httpRequest.append(param.toString());
        return httpRequest.toString();
    }

    public static final int REQ_GET_PAY_CHARGE = 10005901;

    /**
     * payMoney is count as given; referrerId only when positive; sent to KK_BUY_MI_PAY_URK.
     */
    public static String getMiPayUrl(int count, long receiverId, int paymentMode) {

        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", Integer.toString(REQ_GET_PAY_CHARGE));
            param.put("userId", AppSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
            param.put("platform", PLATFORM_ANDROID);
            param.put("paymentMode", paymentMode);
            param.put("payMoney", count);
            if (receiverId > 0)
                param.put("referrerId", receiverId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.KK_BUY_MI_PAY_URK.getUrl());
        httpRequest.append(param.toString());

        return httpRequest.toString();
    }

    /**
     * Sends the stored credentials with no platform field.
     */
    public static String getAccountUrl() {

        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_WITHDRAW);
            param.put("userId", AppSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_SERVER.getUrl());
        httpRequest.append(param.toString());
        return httpRequest.toString();
    }

    public static final int REQ_WITHDRAW = 10001025;


    /**
     * paymentMode is fixed at 9 and timeOut is sent as maxWaitTime; sent to HTTP_PAY_ORDER_QUERY.
     */
    public static String getPayQueryUrl(String orderId, long timeOut) {

        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", Integer.toString(REQ_GET_PAY_QUERY));
            param.put("platform", PLATFORM_ANDROID);
            param.put("userId", AppSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
            param.put("paymentMode", 9);
            param.put("orderId", orderId);
            param.put("maxWaitTime", timeOut);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder httpRequest = new StringBuilder();
        httpRequest.append(ServerUrl.HTTP_PAY_ORDER_QUERY.getUrl());
        httpRequest.append(param.toString());
        return httpRequest.toString();
    }

    public static final int REQ_GET_PAY_QUERY = 10005903;


    /**
     * Sends the order id with the stored credentials to HTTP_SERVER.
     */
    public static String getOrderStatusUrl(String orderId) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_ORDER_STATUS);
            param.put("platform", PLATFORM_ANDROID);
            param.put("userId", AppSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
            param.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    private static final int REQ_ORDER_STATUS = 10005027;

    /**
     * Sends only environment, channel, request code and platform.
     */
    public static String getGameListUrl() {

        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_GAME_LIST);
            param.put("platform", PLATFORM_ANDROID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    private static final int REQ_GAME_LIST = 20020055;


    /**
     * Sends only environment, channel, request code and platform.
     */
    public static String getGameStatusUrl() {

        JSONObject param = new JSONObject();
        try {

            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_GAME_STATUS);
            param.put("platform", PLATFORM_ANDROID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    private static final int REQ_GAME_STATUS = 20020054;

    /**
     * Sends only environment, channel, request code and platform.
     */
    public static String getStaticUrl1() {
        JSONObject param = new JSONObject();
        try {
            param.put("FuncTag", REQ_STATIC_1);
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("platform", PLATFORM_ANDROID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    private static final int REQ_STATIC_1 = 80001001;

    /**
     * Same field set as getStaticUrl1 with a different request code.
     */
    public static String getStaticUrl2() {
        JSONObject param = new JSONObject();
        try {
            param.put("FuncTag", REQ_STATIC_2);
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("platform", PLATFORM_ANDROID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    public static final int REQ_STATIC_2 = 80001002;

    /**
     * The actorId argument is sent as familyId.
     */
    public static String getFamilyDetailUrl(int actorId) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_FAMILY_DETAIL);
            param.put("platform", PLATFORM_ANDROID);
            param.put("familyId", actorId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    private static final int REQ_FAMILY_DETAIL = 10008002;

    /**
     * familyId, start and offset are passed through unchanged.
     */
    public static String getFamilyListUrl(int familyId, int start, int offset) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_FAMILY_LIST);
            param.put("platform", PLATFORM_ANDROID);
            param.put("familyId", familyId);
            param.put("start", start);
            param.put("offset", offset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    private static final int REQ_FAMILY_LIST = 10008004;

    /**
     * Sends the family id with the stored credentials and no platform field.
     */
    public static String getFamilyTokenUrl(int familyId) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_FAMILY_INFO);
            param.put("token", AppSettings.getInstance().getToken());
            param.put("userId", AppSettings.getInstance().getUserId());
            param.put("familyId", familyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    private static final int REQ_FAMILY_INFO = 10008005;

    /**
     * Sends the family id with the stored credentials and no platform field.
     */
    public static String getFamilyStatusUrl(int familyId) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_FAMILY_STATUS);
            param.put("token", AppSettings.getInstance().getToken());
            param.put("userId", AppSettings.getInstance().getUserId());
            param.put("familyId", familyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    private static final int REQ_FAMILY_STATUS = 10008007;

    /**
     * period and medalId are passed through unchanged.
     */
    public static String getFamilyMedalUrl(int familyId, int period,
            long medalId) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_FAMILY_MEDAL);
            param.put("token", AppSettings.getInstance().getToken());
            param.put("userId", AppSettings.getInstance().getUserId());

            param.put("familyId", familyId);
            param.put("period", period);
            param.put("medalId", medalId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    private static final int REQ_FAMILY_MEDAL = 10008021;

    /**
     * Sends phone number and code with the stored credentials, unsigned.
     */
    public static String getPhoneVerifyUrl(String phoneNum, String code) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("a", AppInfo.environment);
            try {
                parameters.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            parameters.put("FuncTag", REQ_PHOONE_VERIFY_CODE);
            parameters.put("platform", PLATFORM_ANDROID);
            parameters.put("phoneNum", phoneNum);
            parameters.put("userId", AppSettings.getInstance().getUserId());
            parameters.put("token", AppSettings.getInstance().getToken());
            parameters.put("verifyCode", code);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerUrl.HTTP_SERVER.getUrl() + parameters.toString();
    }

    private static final int REQ_PHOONE_VERIFY_CODE = 10001042;

    /**
     * Signed variant of phone verification; the string lists a, c, FuncTag, phoneNum, platform,
     * token and userId, ends at "verifyCode:", and code + "" is the second argument, which turns a
     * null code into the text null.
     */
    public static String getPhoneVerifySvUrl(String phoneNum, String code) {
        JSONObject parameters = new JSONObject();
        String sv = "a:" + AppInfo.environment;
        sv += "c:" + AppSettings.getInstance().getChannel();
        sv += "FuncTag:" + REQ_VERIFY_PHONE;
        sv += "phoneNum:" + phoneNum;
        sv += "platform:" + PLATFORM_ANDROID;
        sv += "token:" + AppSettings.getInstance().getToken();
        sv += "userId:" + AppSettings.getInstance().getUserId();
        // For phone P, token T, user 42, environment E and channel 70, EncodeMD5 receives
        // a:Ec:70FuncTag:40000019phoneNum:Pplatform:2token:TuserId:42verifyCode: and the code.
        sv = EncodeString.EncodeMD5(sv + "verifyCode:", code + "");
        try {
            parameters.put("a", AppInfo.environment);
            try {
                parameters.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            parameters.put("FuncTag", REQ_VERIFY_PHONE);
            parameters.put("platform", PLATFORM_ANDROID);
            parameters.put("phoneNum", phoneNum);
            parameters.put("userId", AppSettings.getInstance().getUserId());
            parameters.put("token", AppSettings.getInstance().getToken());
            parameters.put("verifyCode", code);
            parameters.put("sv", sv);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + parameters.toString();
    }

    private static final int REQ_VERIFY_PHONE = 40000019;

    /**
     * isRegistered is sent as ir and action as smsType; userId only when positive.
     */
    public static String getSmsUrl(String phone, int action, int isRegistered) {

        JSONObject parameters = new JSONObject();
        try {
            parameters.put("a", AppInfo.environment);
            try {
                parameters.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            parameters.put("FuncTag", REQ_SEND_SMS);
            parameters.put("phoneNum", phone);
            parameters.put("ir", isRegistered);
            if (AppSettings.getInstance().getUserId() > 0) {
                parameters.put("userId",
                        AppSettings.getInstance().getUserId());
            }
            parameters.put("smsType", action);
            parameters.put("platform", PLATFORM_ANDROID);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerUrl.HTTP_SERVER.getUrl() + parameters.toString();
    }

    public static final int REQ_SEND_SMS = 10001022;


    /**
     * Sends phone number and code with the stored credentials, unsigned.
     */
    public static String getPhoneBindUrl(String phoneNum, String code) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("a", AppInfo.environment);
            try {
                parameters.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            parameters.put("FuncTag", REQ_PHONE_BIND);
            parameters.put("phoneNum", phoneNum);
            parameters.put("verifyCode", code);
            parameters.put("userId", AppSettings.getInstance().getUserId());
            parameters.put("token", AppSettings.getInstance().getToken());
            parameters.put("platform", PLATFORM_ANDROID);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerUrl.HTTP_SERVER.getUrl() + parameters.toString();
    }

    public static final int REQ_PHONE_BIND = 10001018;


    /**
     * Signed check without user fields; for phone P, environment E and channel 70 EncodeMD5
     * receives a:Ec:70FuncTag:40000010phoneNum:Pplatform:2verifyCode: and the code.
     */
    public static String getPhoneMd5Url(String phoneNum, String code) {
        String sv = "a:" + AppInfo.environment;
        sv += "c:" + AppSettings.getInstance().getChannel();
        sv += "FuncTag:" + REQ_PHONE_MD5;
        sv += "phoneNum:" + phoneNum;
        sv += "platform:" + PLATFORM_ANDROID;
        sv = EncodeString.EncodeMD5(sv + "verifyCode:", code);

        JSONObject parameters = new JSONObject();
        try {
            parameters.put("a", AppInfo.environment);
            try {
                parameters.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            parameters.put("FuncTag", REQ_PHONE_MD5);

            parameters.put("phoneNum", phoneNum);
            parameters.put("verifyCode", code);
            parameters.put("platform", PLATFORM_ANDROID);
            parameters.put("sv", sv);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerUrl.HTTP_SERVER.getUrl() + parameters.toString();
    }

    public static final int REQ_PHONE_MD5 = 40000010;


    /**
     * Signed phone login; the user id is read once and decides whether userId is signed and sent.
     */
    public static String getPhoneLoginUrl(String phoneNum, String code) {
        long userId = AppSettings.getInstance().getUserId();

        String sv = null;
        // With user 42, phone P, environment E, channel 70 and no device id the string is
        // a:Ec:70channel:70FuncTag:40001011phoneNum:Pplatform:2userId:42verifyCode:.
        if (userId > 0) {
            sv = "a:" + AppInfo.environment;
            sv += "c:" + AppSettings.getInstance().getChannel();

            // deviceUId is signed only when non-null, since the JSON drops a null value.
            sv += "channel:" + AppSettings.getInstance().getChannel();
            if (AppSettings.getInstance().getDeviceUId() != null)
                sv += "deviceUId:" + AppSettings.getInstance().getDeviceUId();

            sv += "FuncTag:" + REQ_PHONE_SAFE_LOGIN;
            sv += "phoneNum:" + phoneNum;
            sv += "platform:" + PLATFORM_ANDROID + "userId:"
                    + userId;
            sv += "verifyCode:";
        } else {
            sv = "a:" + AppInfo.environment;
            sv += "c:" + AppSettings.getInstance().getChannel();

            sv += "channel:" + AppSettings.getInstance().getChannel();
            if (AppSettings.getInstance().getDeviceUId() != null)
                sv += "deviceUId:" + AppSettings.getInstance().getDeviceUId();

            sv += "FuncTag:" + REQ_PHONE_SAFE_LOGIN;
            sv += "phoneNum:" + phoneNum + "platform:"
                    + PLATFORM_ANDROID + "verifyCode:";
        }
        LogUtils2.info("TAG", "paramString=" + sv);
        // The code is EncodeMD5's second argument in both branches.
        sv = EncodeString.EncodeMD5(sv, code);

        JSONObject parameters = new JSONObject();
        try {
            parameters.put("a", AppInfo.environment);
            try {
                parameters.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
                parameters.put("channel",
                        Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            parameters.put("deviceUId", AppSettings.getInstance().getDeviceUId());
            parameters.put("FuncTag", REQ_PHONE_SAFE_LOGIN);
            parameters.put("phoneNum", phoneNum);
            parameters.put("verifyCode", code);
            parameters.put("platform", PLATFORM_ANDROID);
            if (userId > 0) {
                parameters.put("userId",
                        AppSettings.getInstance().getUserId());
            }
            parameters.put("sv", sv);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Phone logins go to HTTP_SAFE_LOGIN_SERVER.
        return ServerUrl.HTTP_SAFE_LOGIN_SERVER.getUrl()
                + parameters.toString();
    }

    public static final int REQ_PHONE_SAFE_LOGIN = 40001011;


    /**
     * Sends the room id with no user fields.
     */
    public static String getRoomUrl(long roomId) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("a", AppInfo.environment);
            try {
                parameters.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            parameters.put("FuncTag", GET_ROOM_ID);
            parameters.put("platform", PLATFORM_ANDROID);
            parameters.put("roomId", roomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + parameters.toString();
    }

    private static final int GET_ROOM_ID = 10005066;

    /**
     * startTime, endTime and familyId are each skipped when zero; the user id only when positive;
     * the cataId argument is sent as count.
     */
    public static String getActivityListUrl(int cataId, long startTime,
            long endTime, int isHall, int familyId) {
        JSONObject param = new JSONObject();
        try {

            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", GET_ACTIVITY_LUST_REQUEST);
            param.put("isHall", isHall);
            if (startTime != 0)
                param.put("startTime", startTime);
            if (endTime != 0)
                param.put("endTime", endTime);
            if (familyId != 0)
                param.put("familyId", familyId);
            long userId = AppSettings.getInstance().getUserId();
            if (userId > 0) {
                param.put("userId", userId);
            }
            param.put("count", cataId);

            param.put("platform", PLATFORM_ANDROID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    private static final int GET_ACTIVITY_LUST_REQUEST = 10002030;

    /**
     * Key order in the path is a, c, partId, start, offset, platform.
     */
    public static String getPartUrl(long partId, int start, int offset) {
        StringBuilder cdnUrl = new StringBuilder();
        try {
            cdnUrl.append("a").append("-").append(AppInfo.environment)
                    .append("_").append("c").append("-")
                    .append(Integer.valueOf(AppSettings.getInstance().getChannel())).append("_")
                    .append("partId").append("-").append(partId).append("_")
                    .append("start").append("-").append(start).append("_")
                    .append("offset").append("-").append(offset).append("_")
                    .append("platform").append("-")
                    .append(PLATFORM_ANDROID);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(ServerUrl.HTTP_SERVER_WEB.getUrl()).append("/CDN/output/")
                .append("M/1").append("/I/").append(GET_PART_LIST_REQUEST)
                .append("/P/").append(cdnUrl.toString()).append("/json.js");
        return sb.toString();
    }

    private static final int GET_PART_LIST_REQUEST = 10002032;

    /**
     * countPerPage is fixed at 20.
     */
    public static String getPageUrl(int pageIndex) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", GET_ACTIVITY_PAGE_LIST_REQUEST);

            param.put("userId", AppSettings.getInstance().getUserId());

            param.put("token", AppSettings.getInstance().getToken());

            param.put("platform", PLATFORM_ANDROID);

            param.put("pageIndex", pageIndex);

            param.put("countPerPage", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    private static final int GET_ACTIVITY_PAGE_LIST_REQUEST = 10003012;

    /**
     * Sends the stored credentials.
     */
    public static String getFlagUrl() {
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("a", AppInfo.environment);
            try {
                parameter.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            parameter.put("FuncTag", REQ_GIFT_FLAGS);
            parameter.put("userId", AppSettings.getInstance().getUserId());
            parameter.put("token", AppSettings.getInstance().getToken());
            parameter.put("platform", PLATFORM_ANDROID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerUrl.HTTP_SERVER.getUrl() + parameter.toString();
    }

    public static final int REQ_GIFT_FLAGS = 50010014;



    /**
     * Sends start and offset with the stored credentials.
     */
    public static String getGuardListUrl(int start, int offset) {
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("a", AppInfo.environment);
            try {
                parameter.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            parameter.put("FuncTag", REQ_GUARD_LIST);
            parameter.put("userId", AppSettings.getInstance().getUserId());
            parameter.put("token", AppSettings.getInstance().getToken());
            parameter.put("platform", PLATFORM_ANDROID);
            parameter.put("start", start);
            parameter.put("offset", offset);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerUrl.HTTP_SERVER.getUrl() + parameter.toString();
    }

    public static final int REQ_GUARD_LIST = 20031010;

    /**
     * Sends actorId and type with the stored credentials.
     */
    public static String getGuardTypeUrl(long actorId, int type) {
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("a", AppInfo.environment);
            try {
                parameter.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            parameter.put("FuncTag", REQ_GUARD_TYPE);
            parameter.put("actorId", actorId);
            parameter.put("type", type);
            parameter.put("userId", AppSettings.getInstance().getUserId());
            parameter.put("token", AppSettings.getInstance().getToken());
            parameter.put("platform", PLATFORM_ANDROID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerUrl.HTTP_SERVER.getUrl() + parameter.toString();
    }

    public static final int REQ_GUARD_TYPE = 20031009;


    /**
     * userIds is sent exactly as given.
     */
    public static String getUserIdsUrl(String userIds) {
        JSONObject param = new JSONObject();
        try {

            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", GET_USERID_INFO_REQUEST);
            param.put("userIds", userIds);
            param.put("platform", PLATFORM_ANDROID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    private static final int GET_USERID_INFO_REQUEST = 10002033;

    /**
     * Sends actId with the stored credentials.
     */
    public static String getActivityUrl(long actId) {
        JSONObject param = new JSONObject();
        try {

            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", GET_ACTIVITYURL_REQUEST);

            param.put("userId", AppSettings.getInstance().getUserId());

            param.put("token", AppSettings.getInstance().getToken());
            param.put("actId", actId);

            param.put("platform", PLATFORM_ANDROID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    private static final int GET_ACTIVITYURL_REQUEST = 10002034;


    /**
     * Same fields as getActivityUrl with a different request code.
     */
    public static String getActivityDetailUrl(long actId) {
        JSONObject param = new JSONObject();
        try {

            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", GET_ACTIVITY_DETAIL_REQUEST);

            param.put("userId", AppSettings.getInstance().getUserId());

            param.put("token", AppSettings.getInstance().getToken());

            param.put("actId", actId);

            param.put("platform", PLATFORM_ANDROID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    private static final int GET_ACTIVITY_DETAIL_REQUEST = 10002035;


    /**
     * year is sent only when positive and month only when in 1 to 12; a month of 13 is left out.
     */
    public static String getYearMonthUrl(int year, int month) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", GET_YEAR_MONTH_REQUEST);
            if (year > 0)
                param.put("year", year);
            if (month > 0 && month <= 12) {
                param.put("month", month);
            }
            param.put("platform", PLATFORM_ANDROID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    private static final int GET_YEAR_MONTH_REQUEST = 10002036;

    /**
     * usermob is sent only when non-empty; openLimit is fixed at 1.
     */
    public static String getUsermobUrl(String usermob) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_USERMOB_URL);

            if (!TextUtils.isEmpty(usermob))
                param.put("usermob", usermob);

            param.put("openLimit", 1);
            param.put("platform", PLATFORM_ANDROID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    private static final int REQ_USERMOB_URL = 20000005;

    /**
     * Request code signed and sent by getFlowUrl.
     */
    public static final int REQ_FLOW_URL = 20000004;

    /**
     * Signed flow request; the string lists a, c, flowurl, FuncTag, openLimit, platform and
     * roomId, ends at "usermob:", and the decoded usermob is the second argument.
     */
    public static String getFlowUrl(long roomId, String streamUrl, String flv,
            String usermob) {
        String sv;
        String decodedUsermob;
        try {
            // usermob is URL-decoded for signing only; on failure the original value is signed
            // instead.
            decodedUsermob = URLDecoder.decode(usermob, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            decodedUsermob = usermob;
        }
        // flowurl is a JSON array with streamUrl first and flv second when non-empty; its text is
        // used both in the string and as the flowurl value.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(streamUrl);
        if (!TextUtils.isEmpty(flv))
            jsonArray.put(flv);

        sv = "a:" + AppInfo.environment;

        sv += "c:" + AppSettings.getInstance().getChannel()
                + "flowurl:" + jsonArray.toString();

        sv += "FuncTag:" + REQ_FLOW_URL + "openLimit:" + 0
                + "platform:" + PLATFORM_ANDROID

                + "roomId:" + roomId + "usermob:";
        // For room 7, environment E, channel 70 and a one-element array A, EncodeMD5 receives
        // a:Ec:70flowurl:AFuncTag:20000004openLimit:0platform:2roomId:7usermob: and the decoded
        // usermob.
        sv = EncodeString.EncodeMD5(sv, decodedUsermob);
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_FLOW_URL);
            param.put("roomId", roomId);

            param.put("flowurl", jsonArray.toString());
            // The JSON keeps usermob as received, while sv was computed from the decoded form.
            param.put("usermob", usermob);
            param.put("openLimit", 0);
            param.put("sv", sv);
            param.put("platform", PLATFORM_ANDROID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    /**
     * "a" is fixed at 1 here, not AppInfo.environment.
     */
    public static String getAreaUrl(long areaId, int start, int rows) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", 1);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            param.put("FuncTag", REQ_USER_STAR_LIST);
            param.put("area", areaId);
            param.put("start", start);
            param.put("offset", rows);
            param.put("platform", PLATFORM_ANDROID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    public static final int REQ_USER_STAR_LIST = 10002037;


    /**
     * urls needs at least three elements: media url, image url, then text. A shorter array throws
     * and the broad catch leaves the remaining fields out; platform is put before them.
     */
    public static String getMediaPublishUrl(int resource, int type, long time,
            String[] urls) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);

            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            param.put("FuncTag", REQ_TOPIC);
            param.put("userId", AppSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
            param.put("type", resource);
            param.put("mediaType", type);
            param.put("mediaDur", time);
            param.put("platform", PLATFORM_ANDROID);
            param.put("mediaUrl", urls[0]);
            param.put("imageUrl", urls[1]);
            if (!TextUtils.isEmpty(urls[2]))
                param.put("content", URLEncoder.encode(urls[2], "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    public static final int REQ_TOPIC = 10006002;



    /**
     * page and total go out as pageIndex and countPerPage.
     */
    public static String getTagUrl(int tagId, int page, int total) {
        JSONObject param = new JSONObject();
        try {

            param.put("a", AppInfo.environment);

            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            param.put("FuncTag", TAG_NEWS_LIST);

            param.put("tagId", tagId);
            param.put("platform", PLATFORM_ANDROID);
            param.put("pageIndex", page);
            param.put("countPerPage", total);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    public static final int TAG_NEWS_LIST = 10006017;

    /**
     * total is sent as more.
     */
    public static String getMoreUrl(int total) {
        JSONObject param = new JSONObject();
        try {

            param.put("a", AppInfo.environment);

            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            param.put("FuncTag", NEWS_TOPIC);

            param.put("platform", PLATFORM_ANDROID);
            param.put("more", total);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    public static final int NEWS_TOPIC = 10006018;



    /**
     * "a" is fixed at 1; the path carries VERSION_CDN_REQ_ID as its /I/ segment.
     */
    public static String getCdnWebUrl() {
        int cataId = VERSION_CDN_REQ_ID;
        StringBuilder cdnUrl = new StringBuilder();
        try {
            cdnUrl.append("a").append("-").append(1)
                    .append("_").append("c").append("-")
                    .append(Integer.valueOf(AppSettings.getInstance().getChannel())).append("_")
                    .append("platform").append("-")
                    .append(PLATFORM_ANDROID);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(ServerUrl.HTTP_SERVER_WEB.getUrl()).append("/CDN/output/")
                .append("M/1").append("/I/").append(cataId)
                .append("/P/").append(cdnUrl.toString()).append("/json.js");
        return sb.toString();
    }

    private static final int VERSION_CDN_REQ_ID = 20010301;

    /**
     * The city name is URL-encoded when non-empty and kept raw if encoding fails; "a" is fixed at
     * 2 and gender at -1. A null city removes cityName from the JSON.
     */
    public static String getCityListUrl(String mCity, int start,
            int count, CataCdnType.CdnState isCdn) {
        if (!TextUtils.isEmpty(mCity))
            try {
                mCity = URLEncoder.encode(mCity, "UTF-8");
            } catch (UnsupportedEncodingException e1) {
            }
        JSONObject param = new JSONObject();
        try {
            param.put("a", 2);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            param.put("FuncTag", REQ_VERSION_REGION_LIST);

            param.put("start", start);
            param.put("offset", count);
            param.put("gender", -1);
            param.put("cityName", mCity);
            param.put("platform", PLATFORM_ANDROID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    private static final int REQ_VERSION_REGION_LIST = 20010401;

    /**
     * API state builds a JSON request with "a" fixed at 1; others build a CDN path with the same
     * fields. Type 42 adds cityId, and type 16 adds userId unless the user is a guest.
     */
    public static String getCataListUrl(int type, int start, int rows,
            CataCdnType.CdnState isCdn, boolean isForceRefresh) {
        boolean isCdn2 = isCdn == CataCdnType.CdnState.API;
        int cityId = AppSettings.getInstance().getCityId();

        if (isCdn2) {
            JSONObject param = new JSONObject();
            try {
                param.put("a", 1);
                try {
                    param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                param.put("FuncTag", REQ_VERSION_LIST_NEW);
                param.put("cataId", type);
                param.put("start", start);
                param.put("offset", rows);
                if (42 == type)
                    param.put("cityId", cityId);
                if (16 == type
                        && !AppSettings.getInstance()
                                .isGuest())
                    param.put("userId", AppSettings.getInstance().getUserId());
                param.put("platform", PLATFORM_ANDROID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            StringBuilder httpRequest = new StringBuilder();
            httpRequest.append(ServerUrl.HTTP_SERVER.getUrl());
            httpRequest.append(param.toString());
            return httpRequest.toString();
        }

        StringBuilder cdnUrl = new StringBuilder();
        try {
            // For type 42, start 0, rows 20, channel 70 and city 5 the segment is
            // a-1_c-70_cataId-42_start-0_offset-20_cityId-5_platform-2; each optional pair ends
            // with its own underscore.
            cdnUrl.append("a").append("-").append(1)
                    .append("_").append("c").append("-")
                    .append(Integer.valueOf(AppSettings.getInstance().getChannel())).append("_")
                    .append("cataId").append("-").append(type).append("_")
                    .append("start").append("-").append(start).append("_")
                    .append("offset").append("-").append(rows).append("_");
            if (42 == type)
                cdnUrl.append("cityId").append("-").append(cityId)
                        .append("_");
            if (16 == type
                    && !AppSettings.getInstance().isGuest())
                cdnUrl.append("userId").append("-")
                        .append(AppSettings.getInstance().getUserId())
                        .append("_");
            cdnUrl.append("platform").append("-")
                    .append(PLATFORM_ANDROID);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(ServerUrl.HTTP_SERVER_WEB.getUrl()).append("/CDN/output/")
                .append("M/1").append("/I/").append(REQ_VERSION_LIST_NEW)
                .append("/P/").append(cdnUrl.toString()).append("/json.js");
        return sb.toString();

    }

    /** 版本列表 */
    private static final int REQ_VERSION_LIST_NEW = 20010302;

    public static String getTopicUrl(CataCdnType.CdnState isCdn) {
        boolean isCdn2 = isCdn == CataCdnType.CdnState.API;
        // The City plate holds the rooms of the current city, which is named as getCityListUrl
        // names it for the city catalog.
        String city = KKCommonApplication.getInstance().city;
        if (!TextUtils.isEmpty(city))
            try {
                city = URLEncoder.encode(city, "UTF-8");
            } catch (UnsupportedEncodingException e1) {
            }

        // API state sends cityName in the JSON, where a null city removes the key.
        if (isCdn2) {
            JSONObject param = new JSONObject();
            try {
                param.put("FuncTag", REQ_VERSION_CATA_NEW);
                param.put("platform", PLATFORM_ANDROID);
                param.put("cityName", city);
                param.put("a", AppInfo.environment);
                try {
                    param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            StringBuilder httpRequest = new StringBuilder();
            httpRequest.append(ServerUrl.HTTP_SERVER.getUrl());
            httpRequest.append(param.toString());
            return httpRequest.toString();
        }
        // A non-numeric channel is caught here, as in the other CDN builders.
        StringBuilder cdnUrl = new StringBuilder();
        try {
            cdnUrl.append("a").append("-").append(AppInfo.environment)
                    .append("_").append("c").append("-")
                    .append(Integer.valueOf(AppSettings.getInstance().getChannel())).append("_");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The CDN path includes cityName only when non-empty; after a channel failure the segment
        // reads a-E_c-cityName-X_platform-2.
        if (!TextUtils.isEmpty(city))
            cdnUrl.append("cityName").append("-").append(city).append("_");
        cdnUrl.append("platform").append("-")
                .append(PLATFORM_ANDROID);
        StringBuilder sb = new StringBuilder();
        sb.append(ServerUrl.HTTP_SERVER_WEB.getUrl()).append("/CDN/output/")
                .append("M/1").append("/I/").append(REQ_VERSION_CATA_NEW)
                .append("/P/").append(cdnUrl.toString()).append("/json.js");
        return sb.toString();
    }

    /** 版本标签 */
    private static final int REQ_VERSION_CATA_NEW = 55000004;

    /**
     * The families argument is written as cataId.
     */
    public static String getCataUrl(int families) {
        StringBuilder cdnUrl = new StringBuilder();
        try {
            cdnUrl.append("a").append("-").append(AppInfo.environment)
                    .append("_").append("c").append("-")
                    .append(Integer.valueOf(AppSettings.getInstance().getChannel())).append("_")
                    .append("cataId").append("-").append(families).append("_")
                    .append("platform").append("-")
                    .append(PLATFORM_ANDROID);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(ServerUrl.HTTP_SERVER_WEB.getUrl()).append("/CDN/output/")
                .append("M/1").append("/I/").append(REQ_VERSION_CATA_CDN)
                .append("/P/").append(cdnUrl.toString()).append("/json.js");
        return sb.toString();
    }

    private static final int REQ_VERSION_CATA_CDN = 20010303;

   
    
    
    /**
     * Sends only FuncTag, platform, environment and token; no channel or user id.
     */
    public static String getGuardStatusUrl() {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("FuncTag", REQ_GUARD_STATUS);
            parameters.put("platform", PLATFORM_ANDROID);
            parameters.put("a", AppInfo.environment);
            parameters.put("token", AppSettings.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + parameters.toString();
    }

    public static final int REQ_GUARD_STATUS = 20031001;

    /**
     * Carries the stored credentials with actorId, guardId and period; no channel.
     */
    public static String getGuardActionUrl(long actorId, long guardId, int period) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("FuncTag", REQ_GUARD_ACTION);
            parameters.put("platform", PLATFORM_ANDROID);
            parameters.put("a", AppInfo.environment);
            parameters.put("userId", AppSettings.getInstance().getUserId());
            parameters.put("token", AppSettings.getInstance().getToken());
            parameters.put("actorId", actorId);
            parameters.put("guardId", guardId);
            parameters.put("period", period);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + parameters.toString();
    }
    public static final int REQ_GUARD_ACTION = 20031002;

    /**
     * familyId is sent only when positive; the user id comes from the caller and no token is sent.
     */
    public static String getFamilyUserUrl(long userId, int familyId) {

        JSONObject parameters = new JSONObject();
        try {
            parameters.put("userId", userId);
            if (familyId > 0)
                parameters.put("familyId", familyId);
            parameters.put("FuncTag", REQ_FAMILY_USER);
            parameters.put("platform", PLATFORM_ANDROID);
            parameters.put("a", AppInfo.environment);
            try {
                parameters.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + parameters.toString();
    }


    public static final int REQ_FAMILY_USER = 20010010;

    /**
     * Sends actorId alone with the common fields.
     */
    public static String getActorUrl(long actorId) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_GUARD_ACTOR);
            param.put("platform", PLATFORM_ANDROID);
            param.put("actorId", actorId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    public static final int REQ_GUARD_ACTOR = 20031003;

    /**
     * Sends actorId and type with the common fields.
     */
    public static String getActorTypeUrl(long actorId, int type) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("a", AppInfo.environment);
            try {
                parameters.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            parameters.put("FuncTag", REQ_GUARD_ACTORTYPE);
            parameters.put("platform", PLATFORM_ANDROID);
            parameters.put("actorId", actorId);
            parameters.put("type", type);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + parameters.toString();
    }

    public static final int REQ_GUARD_ACTORTYPE = 20031004;


    /**
     * version is fixed at 2.
     */
    public static String getVersionApiUrl() {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", GET_VERSION_API);
            param.put("platform", PLATFORM_ANDROID);
            param.put("version", 2);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    public static final int GET_VERSION_API = 10011001;

    /**
     * A web page URL with user id and token in its query; the token is appended as-is, without URL
     * encoding.
     */
    public static String getApplyActorUrl() {

        return ServerUrl.HTTP_SERVER_WEB.getUrl()
                + "/m/applyActor/index.php?userId="
                + AppSettings.getInstance().getUserId() + "&token="
                + AppSettings.getInstance().getToken();
    }

    /**
     * 申请开直播间的网页（同主播申请页）。
     */
    public static String getLiveRoomApplyUrl() {
        return getApplyActorUrl();
    }

    /**
     * 搜索页里“申请直播间”入口的网页（同主播申请页）。
     */
    public static String getLiveRoomRequestUrl() {
        return getApplyActorUrl();
    }

    /**
     * Sends the stored user id with start and offset.
     */
    public static String getRecordListUrl(int start, int rows) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_RECORD_LIST);
            param.put("userId", AppSettings.getInstance().getUserId());
            param.put("start", start);
            param.put("offset", rows);
            param.put("platform", PLATFORM_ANDROID);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    public static final int REQ_RECORD_LIST = 55000001;

    /**
     * Sends start and offset only, with no user fields.
     */
    public static String getLogListUrl(int start, int rows) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);

            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            param.put("FuncTag", REQ_LOG_LIST);
            param.put("start", start);
            param.put("offset", rows);
            param.put("platform", PLATFORM_ANDROID);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    public static final int REQ_LOG_LIST = 55000002;

    /**
     * The user id comes from UserSettings; no token is sent.
     */
    public static String getUserCountUrl() {

        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);

            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            param.put("FuncTag", REQ_USER_COUNT);
            param.put("userId", UserSettings.getInstance().getUserId());
            param.put("platform", PLATFORM_ANDROID);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    public static final int REQ_USER_COUNT = 10005072;

    /**
     * The user id comes from UserSettings and the token from AppSettings. room's version, name and
     * type are sent as mediaFrom, mediaUrl and mediaDur; content and description are URL-encoded,
     * description as topic.
     */
    public static String getNewsPublishUrl(PostDetail mPost) {

        JSONObject param = new JSONObject();
        try {

            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_PUBLISH_NEWS);
            param.put("userId", UserSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
            param.put("newsType", mPost.newsType);
            if (!TextUtils.isEmpty(mPost.content))
                param.put("content",
                        URLEncoder.encode(mPost.content, "UTF-8"));
            param.put("mediaType", mPost.mediaType);
            if (mPost.room != null) {
                param.put("mediaFrom", mPost.room.version);
                param.put("mediaUrl", mPost.room.name);
                param.put("mediaDur", mPost.room.type);
            }
            String imageUrl = mPost.getImageUrl();
            if (imageUrl != null) {
                param.put("imageUrl", imageUrl);
            }
            if (!TextUtils.isEmpty(mPost.description))
                param.put("topic", URLEncoder.encode(mPost.description, "UTF-8"));
            param.put("platform", PLATFORM_ANDROID);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    public static final int REQ_PUBLISH_NEWS = 20006002;


    /**
     * refer is sent as newsId; user id from UserSettings, token from AppSettings.
     */
    public static String getNewsCommentUrl(long refer) {
        JSONObject param = new JSONObject();
        try {

            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_COMMENT_NEWS);
            param.put("userId", UserSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
            param.put("newsId", refer);
            param.put("platform", PLATFORM_ANDROID);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    public static final int REQ_COMMENT_NEWS = 20006003;

    /**
     * uid goes out as orderId, pcurr as start and codeID as offset.
     */
    public static String getNewsPagedUrl(long uid, int pcurr, int codeID) {
        JSONObject param = new JSONObject();
        try {

            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_NEWS_PAGE);
            param.put("userId", UserSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
            param.put("orderId", uid);
            param.put("start", pcurr);
            param.put("offset", codeID);
            param.put("platform", PLATFORM_ANDROID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    public static final int REQ_NEWS_PAGE = 20006004;

    /**
     * uid is the target user, sent as toUserId, and refer the news id; the message is URL-encoded
     * when non-empty.
     */
    public static String getNewsReplyUrl(long uid, long refer, String message) {
        JSONObject param = new JSONObject();
        try {

            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_REPLY_NEWS);
            param.put("userId", UserSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
            param.put("toUserId", uid);
            param.put("newsId", refer);
            if (!TextUtils.isEmpty(message))
                param.put("content", URLEncoder.encode(message, "UTF-8"));
            param.put("platform", PLATFORM_ANDROID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    public static final int REQ_REPLY_NEWS = 20006005;

    /**
     * baseId is sent as startTime and strangerBaseTime as lastReadTime, each only when positive,
     * unlike getMessageListUrl, which tests for non-zero.
     */
    public static String getMsgListUrl(int count, int start, int type,
            long baseId, long strangerBaseTime) {
        JSONObject param = new JSONObject();
        try {

            param.put("a", AppInfo.environment);

            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", GET_MSGLIST_REQUEST);
            param.put("userId", UserSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
            param.put("platform", PLATFORM_ANDROID);
            param.put("perPageCount", count);// 每页条数
            param.put("curPage", start);
            param.put("msgType", type);
            if (baseId > 0) {
                param.put("startTime", baseId);
            }
            if (strangerBaseTime > 0) {
                param.put("lastReadTime", strangerBaseTime);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    // 获取消息列表请求
    public final static int GET_MSGLIST_REQUEST = 50006104;

    /**
     * Sends user id from UserSettings and token from AppSettings.
     */
    public static String getMsgCountUrl() {
        JSONObject param = new JSONObject();

        try {

            param.put("a", AppInfo.environment);

            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            param.put("FuncTag", REQUEST_MESSAGE_COUNT);
            param.put("userId", UserSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
            param.put("platform", PLATFORM_ANDROID);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    public static final int REQUEST_MESSAGE_COUNT = 50006105;

    /**
     * type is sent as msgType.
     */
    public static String getMsgTypeUrl(int type) {
        JSONObject param = new JSONObject();
        try {

            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQUEST_MESSAGE_BY_TYPE);
            param.put("userId", UserSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
            param.put("platform", PLATFORM_ANDROID);
            param.put("msgType", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    public static final int REQUEST_MESSAGE_BY_TYPE = 50006103;

    /**
     * Sends roomId and familyId with the token only; no user id.
     */
    public static String getRoomFamilyUrl(long roomId, long familyId) {
        JSONObject param = new JSONObject();
        try {

            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQUEST_ROOM_FAMILY);
            param.put("token", AppSettings.getInstance().getToken());
            param.put("platform", PLATFORM_ANDROID);
            param.put("roomId", roomId);
            param.put("familyId", familyId);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    public static final int REQUEST_ROOM_FAMILY = 50001002;



    /**
     * Sends the comment id with user id from UserSettings and token from AppSettings.
     */
    public static String getCommentActionUrl(long commentId) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_COMMENT_ACTION);
            param.put("userId", UserSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
            param.put("commentId", commentId);
            param.put("platform", PLATFORM_ANDROID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    public static final int REQ_COMMENT_ACTION = 20006006;



    /**
     * refer is the news id; pcurr and codeID go out as start and offset.
     */
    public static String getNewsCommentListUrl(long refer, int pcurr, int codeID) {
        JSONObject param = new JSONObject();
        try {

            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_COMMENT_LIST_NEWS);
            param.put("userId", UserSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
            param.put("newsId", refer);
            param.put("start", pcurr);
            param.put("offset", codeID);
            param.put("platform", PLATFORM_ANDROID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    public static final int REQ_COMMENT_LIST_NEWS = 20006007;

    /**
     * refer is sent as newsId.
     */
    public static String getCommentCountUrl(long refer) {
        JSONObject param = new JSONObject();
        try {

            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_COMMENT_COUNT);
            param.put("userId", UserSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
            param.put("newsId", refer);
            param.put("platform", PLATFORM_ANDROID);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    public static final int REQ_COMMENT_COUNT = 20006012;



    /**
     * Sends the comment id with the user's credentials.
     */
    public static String getCommentDeleteUrl(long commentId) {
        JSONObject param = new JSONObject();
        try {

            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_COMMENT_DELITE);
            param.put("userId", UserSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
            param.put("commentId", commentId);
            param.put("platform", PLATFORM_ANDROID);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    public static final int REQ_COMMENT_DELITE = 20006019;



    /**
     * Sends only the user's credentials.
     */
    public static String getCommentListUrl() {
        JSONObject param = new JSONObject();
        try {

            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_COMMENT_LIST);
            param.put("userId", UserSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
            param.put("platform", PLATFORM_ANDROID);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    public static final int REQ_COMMENT_LIST = 20006020;



    /**
     * curPage is sent as count; no user id, only the token.
     */
    public static String getCommentTypeUrl(int type, int curPage) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_COMMENT_BYTYPE);
            param.put("type", type);
            param.put("count", curPage);
            param.put("token", AppSettings.getInstance().getToken());
            param.put("platform", PLATFORM_ANDROID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    public static final int REQ_COMMENT_BYTYPE = 20006021;



    /**
     * pcurr and codeID go out as start and offset.
     */
    public static String getCommentPageUrl(int pcurr, int codeID) {
        JSONObject param = new JSONObject();
        try {

            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_COMMENT_PAGE);
            param.put("userId", UserSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
            param.put("start", pcurr);
            param.put("offset", codeID);
            param.put("platform", PLATFORM_ANDROID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    public static final int REQ_COMMENT_PAGE = 20006022;


    /**
     * start is sent as sortType and argument as topicId, while pcurr and codeID become start and
     * offset.
     */
    public static String getTopicListUrl(int start, long argument, int pcurr,
            int codeID) {
        JSONObject param = new JSONObject();
        try {

            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_TOPIC_LIST);
            param.put("userId", UserSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
            param.put("sortType", start);
            param.put("topicId", argument);
            param.put("start", pcurr);
            param.put("offset", codeID);
            param.put("platform", PLATFORM_ANDROID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    private final static int REQ_TOPIC_LIST = 20006023;



    /**
     * The search text is URL-encoded as content when non-empty; start is sent as sortType.
     */
    public static String getTopicSearchUrl(int start, String message, int pcurr,
            int codeID) {
        JSONObject param = new JSONObject();
        try {

            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_SEARCH_TOPIC);
            param.put("userId", UserSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
            if (!TextUtils.isEmpty(message))
                param.put("content", URLEncoder.encode(message, "UTF-8"));
            param.put("sortType", start);
            param.put("start", pcurr);
            param.put("offset", codeID);
            param.put("platform", PLATFORM_ANDROID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    private final static int REQ_SEARCH_TOPIC = 20006024;



    /**
     * message holds the news ids and is URL-encoded under newsIds when non-empty.
     */
    public static String getNewsIdsUrl(String message) {
        JSONObject param = new JSONObject();
        try {

            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_NEWS_IDS);
            param.put("userId", UserSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
            if (!TextUtils.isEmpty(message))
                param.put("newsIds",
                        URLEncoder.encode(message, "UTF-8"));
            param.put("platform", PLATFORM_ANDROID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    private final static int REQ_NEWS_IDS = 20006025;



    /**
     * Sends only the user's credentials.
     */
    public static String getUserCollectUrl() {

        JSONObject param = new JSONObject();
        try {

            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_LBS_USER_COLLECT);
            param.put("userId", UserSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
            param.put("platform", PLATFORM_ANDROID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    private final static int REQ_LBS_USER_COLLECT = 20000402;



    /**
     * Sends start and offset with the user's credentials.
     */
    public static String getFavoriteListUrl(int start, int offset) {
        JSONObject param = new JSONObject();
        try {

            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_LBS_FAVORITE_LIST);
            param.put("userId", UserSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
            param.put("platform", PLATFORM_ANDROID);
            param.put("start", start);
            param.put("offset", offset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    private final static int REQ_LBS_FAVORITE_LIST = 20000406;



    /**
     * Same fields as getFavoriteListUrl with a different request code.
     */
    public static String getFavoriteDetailUrl(int start, int offset) {
        JSONObject param = new JSONObject();
        try {

            param.put("a", AppInfo.environment);

            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            param.put("FuncTag", REQ_LBS_FAVORITE_DETAIL);
            param.put("userId", UserSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
            param.put("start", start);
            param.put("offset", offset);
            param.put("platform", PLATFORM_ANDROID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    private final static int REQ_LBS_FAVORITE_DETAIL = 20000403;



    /**
     * Sends roomId with user id from UserSettings and token from AppSettings.
     */
    public static String getRoomShareUrl(long roomId) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", AppInfo.environment);
            try {
                param.put("c", Integer.valueOf(AppSettings.getInstance().getChannel()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("FuncTag", REQ_ROOM_SHARE);
            param.put("userId", UserSettings.getInstance().getUserId());
            param.put("token", AppSettings.getInstance().getToken());
            param.put("roomId", roomId);
            param.put("platform", PLATFORM_ANDROID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerUrl.HTTP_SERVER.getUrl() + param.toString();
    }

    private final static int REQ_ROOM_SHARE = 10003020;

}
