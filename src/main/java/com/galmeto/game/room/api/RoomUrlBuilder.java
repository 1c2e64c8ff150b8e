/*
 * Builds request URLs for the game's server calls as plain strings, and nothing here performs I/O.
 * Three shapes recur. Most methods append JSON text to a LegacyServerUrl base; this JSON usually
 * starts from baseParams and gets a FuncTag plus call-specific fields. Signed methods also write
 * their fields as a name:value string, hash it with EncodeString.EncodeMD5 using the last value as
 * a second argument, and store the result under sv. CDN methods build paths of the form
 * /CDN/output/<slot>/I/<id>/P/<name-value pairs>/json.js. Session values are read from
 * GamePreferences (UserSettings in getUnionBindUrl) at each call, so results change after login or
 * logout.
 */
package com.galmeto.game.room.api;

import android.os.Build;
import android.text.TextUtils;

import com.galmeto.engine.utils.EncodeString;
import com.galmeto.game.GamePreferences;
import com.galmeto.game.room.model.StreamModes;
import com.galmeto.game.room.util.RoomDialogUtil;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.net.LegacyServerUrl;
import com.galmeto.kkcommon.net.ServerUrl;
import com.galmeto.kkcommon.struct.DeviceInfo;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RoomUrlBuilder {

    /**
     * Seeds the JSON shared by most unsigned calls: platform is always 2, and the other two
     * entries come from AppSettings.environment and the channel stored in GamePreferences. Callers
     * add their FuncTag and fields on top. A JSONException is printed and the partly filled object
     * is still returned, never null, so callers need no null check.
     */
    private static JSONObject baseParams() {
        JSONObject root = new JSONObject();
        try {
            root.put("platform", 2);
            root.put("a", AppSettings.environment);
            root.put("c", Integer.valueOf(GamePreferences.getInstance().getChannel()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Signs a device registration call. deviceUId is left out of the signing string when the
     * stored id is null, and org.json's put with a null value leaves the key out of the JSON as
     * well, so both carry the same fields. An empty device id still appears in both, as deviceUId:
     * with nothing after it.
     */
    public static String getDeviceSignUrl() {
        // a和c参数签名第一部分，注意顺序
        StringBuilder builder = new StringBuilder();
        builder.append("a").append(":").append(AppSettings.environment);
        builder.append("c").append(":").append(GamePreferences.getInstance().getChannel());
        if (GamePreferences.getInstance().getDeviceId() != null) {
            builder.append("deviceUId").append(":").append(GamePreferences.getInstance().getDeviceId());
        }

        // 然后继续添加函数参数名和值，升序排列，没有用 & 分割
        builder.append("FuncTag").append(":").append(40000016);
        // The string ends at platform: with no value, so 2 reaches the signature only as the
        // second EncodeMD5 argument. Example with channel 7 and device id d1:
        // a:<env>c:7deviceUId:d1FuncTag:40000016platform: is hashed with "2".
        builder.append("platform").append(":");
        // 最后一个参数的值作为key单独传入
        String key = builder.toString();
        // 完整字串MD5之后就作为sv参数值
        String md5Str = EncodeString.EncodeMD5(key, "2");

        // 拼接JSON对象
        JSONObject root = new JSONObject();
        try {
            root.put("FuncTag", 40000016);
            root.put("deviceUId", GamePreferences.getInstance().getDeviceId());
            root.put("platform", 2);
            root.put("a", AppSettings.environment);
            root.put("c", Integer.valueOf(GamePreferences.getInstance().getChannel()));
            // sv is computed from the signing string alone, so a field added to this JSON without
            // a matching pair in that string is not covered by the signature.
            root.put("sv", md5Str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON text is appended directly after the base URL with no URL encoding of its own.
        // Only values that the builder encoded itself, such as nicknames, arrive escaped.
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }

    /**
     * With channel 7 the result is <web
     * base>/CDN/output/M/3/I/20010301/P/platform-2_c-7_a-<env>/json.js. Each pair is name-value,
     * and pairs are joined by underscores. The order is part of the path, so this method starts
     * with platform while most others start with a, and reordering produces a different URL.
     */
    public static String getPlatformConfigUrl() {
        // 根据a,c,platform等参数构造静态资源URL并返回

        StringBuilder builder = new StringBuilder();
        builder.append("platform").append("-").append(2).append("_");
        builder.append("c").append("-").append(GamePreferences.getInstance().getChannel()).append("_");
        builder.append("a").append("-").append(AppSettings.environment);

        StringBuilder finalBuilder = new StringBuilder();
        finalBuilder.append(LegacyServerUrl.HTTP_SERVER_WEB.getUrl()).append("/CDN/output/").append("M/3").append("/I/").append("20010301").append("/P/")
                .append(builder.toString()).append("/json.js");

        return finalBuilder.toString();
    }

    /**
     * Passes the fixed catalog 46 through to getCataRoomListUrl, so the result is a JSON query URL
     * rather than a CDN path.
     */
    public static String getCatalogPageUrl(int startIndex, int requestCount) {
        return getCataRoomListUrl(46, startIndex, requestCount);
    }

    /**
     * cataIds is parsed to an int. A null, blank or non-numeric value prints the exception and
     * leaves cataId at 0. Example: start 0, count 20, cataIds "12" and channel 7 give
     * P/a-<env>_c-7_platform-2_start-0_offset-20_catalogId-12. With cataIds "x" the path ends at
     * offset-20.
     */
    public static String getCatalogListUrl(String cataIds, int startIndex, int requestCount) {
        int cataId = 0;
        try {
            cataId = Integer.valueOf(cataIds);
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuilder builder = new StringBuilder();
        builder.append("a").append("-").append(AppSettings.environment).append("_");
        builder.append("c").append("-").append(Integer.valueOf(GamePreferences.getInstance().getChannel())).append("_");
        builder.append("platform").append("-").append(2).append("_");
        builder.append("start").append("-").append(startIndex).append("_");
        builder.append("offset").append("-").append(requestCount);

        // 只有有效的cataId才参与
        if (cataId > 0) {
            builder.append("_").append("catalogId").append("-").append(cataId);
        }

        StringBuilder finalBuilder = new StringBuilder();
        // Assembles the path like getPlatformConfigUrl, but with id 10002002 and the pairs in a,
        // c, platform order.
        finalBuilder.append(LegacyServerUrl.HTTP_SERVER_WEB.getUrl()).append("/CDN/output/").append("M/3").append("/I/").append(10002002)
                .append("/P/").append(builder.toString()).append("/json.js");

        return finalBuilder.toString();
    }

    /**
     * Updates the logged-in user's profile. gender is always sent. nickname is sent only when it
     * is non-empty and differs from the stored nickname, so an unchanged name is not resent.
     * followedIds is sent only for a non-null, non-empty recommendIds. The catch takes Exception
     * because URLEncoder.encode with a charset name can throw UnsupportedEncodingException.
     */
    public static String getUpdateUserUrl(String recommendIds, int sex, String nickname) {
        JSONObject root = baseParams();
        try {
            root.put("FuncTag", 10001008);
            root.put("userId", GamePreferences.getInstance().getUserId());
            root.put("token", GamePreferences.getInstance().getToken());
            root.put("gender", sex);
            if (!TextUtils.isEmpty(nickname) && !TextUtils.equals(nickname, GamePreferences.getInstance().getNickname())) {
                // Quotes are backslash-escaped before URL encoding. Example: Al "x" becomes Al
                // \"x\" and then Al+%5C%22x%5C%22, because the encoder turns a space into +, a
                // backslash into %5C and a quote into %22.
                root.put("nickname", URLEncoder.encode(nickname.replace("\"", "\\\""), "UTF-8"));
            }
            if (recommendIds != null && !"".equals(recommendIds)) {
                root.put("followedIds", recommendIds);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }

    /**
     * Builds a partial profile change from a UserProfile and sends only values that differ from
     * the stored copy in GamePreferences. getThumbnail() feeds nickname, getStatus() feeds gender,
     * getRank() feeds city and getMobile() feeds introduce. A value of -1 in status or rank means
     * leave unchanged. photo is sent whenever getAvatar() is non-empty, with no comparison.
     */
    public static String getModifyUserInfoUrl(UserProfile user, boolean sendIntro) {
        JSONObject root = baseParams();
        try {
            root.put("FuncTag", 10005002);
            root.put("userId", GamePreferences.getInstance().getUserId());
            root.put("token", GamePreferences.getInstance().getToken());
            if (!TextUtils.isEmpty(user.getThumbnail())
                    && !user.getThumbnail().equals(GamePreferences.getInstance().getNickname())) {
                // This inner catch takes any Exception from the escape-and-encode step, so a
                // failed nickname still lets gender, city, photo and introduce be added.
                try {
                    if (!TextUtils.isEmpty(user.getThumbnail())) {
                        String nickname = user.getThumbnail().replace("\"", "\\\"");
                        LogUtils2.info("request", "nickname = " + nickname);
                        root.put("nickname", URLEncoder.encode(nickname, "UTF-8"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Example: status 1 while the stored gender is 0 sends gender 1. Status -1, or status
            // 0 with a stored gender of 0, sends nothing.
            if (user.getStatus() != -1 && user.getStatus() != GamePreferences.getInstance().getGender()) {
                root.put("gender", user.getStatus());
            }
            if (user.getRank() != -1 && user.getRank() != GamePreferences.getInstance().getCityId()) {
                root.put("city", user.getRank());
            }
            if (!TextUtils.isEmpty(user.getAvatar())) {
                root.put("photo", user.getAvatar());
            }
            // This comparison runs only when sendIntro is true. The value is URL-encoded with the
            // one-argument encoder and without the quote escaping used for nickname.
            if (sendIntro && !user.getMobile().equals(GamePreferences.getInstance().getUserProfile().getMobile())) {
                root.put("introduce", URLEncoder.encode(user.getMobile()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }

    /**
     * Generic paged query: the caller picks the FuncTag through funcId and the target userId. A
     * sortMethod of 0 leaves sortType out entirely.
     */
    public static String getPagedListUrl(int funcId, long userId, int pageIndex, int sortMethod) {
        JSONObject root = baseParams();
        try {
            root.put("FuncTag", funcId);
            root.put("userId", userId);
            root.put("pageIndex", pageIndex);
            if (sortMethod != 0)
                root.put("sortType", sortMethod);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }

    /**
     * start and offset go out as curPage and perPageCount. token is added only when one is stored
     * (non-null), so without one the request carries just userId, the page fields and maxType on
     * top of baseParams.
     */
    public static String getCataListUrl(long userId, int start, int offset, int maxType) {
        JSONObject jo = baseParams();
        try {
            jo.put("FuncTag", 10006101);
            jo.put("userId", userId);
            if (GamePreferences.getInstance().getToken() != null)
                jo.put("token", GamePreferences.getInstance().getToken());
            jo.put("curPage", start);
            jo.put("perPageCount", offset);
            jo.put("maxType", maxType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + jo.toString();
    }

    /**
     * Uses the same paging names as getCataListUrl. startTime and lastReadTime are each omitted
     * when 0. Example: time 0 with lastReadTime 5000 sends lastReadTime only.
     */
    public static String getMessageListUrl(long userId, int start, int offset, int type, long time, long lastReadTime) {
        JSONObject jo = baseParams();
        try {
            jo.put("FuncTag", 10006104);
            jo.put("userId", userId);
            if (GamePreferences.getInstance().getToken() != null)
                jo.put("token", GamePreferences.getInstance().getToken());
            jo.put("curPage", start);
            jo.put("perPageCount", offset);
            jo.put("msgType", type);
            if (time != 0) {
                jo.put("startTime", time);
            }
            if (lastReadTime != 0) {
                jo.put("lastReadTime", lastReadTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + jo.toString();
    }

    /**
     * Acts for the session user. deleteType 2 adds context, taken from time, and msgType. With any
     * other deleteType the time and type arguments are ignored.
     */
    public static String getDeleteMessageUrl(int deleteType, long time, int type) {
        JSONObject jo = baseParams();
        try {
            jo.put("FuncTag", 10006103);
            jo.put("token", GamePreferences.getInstance().getToken());
            jo.put("userId", GamePreferences.getInstance().getUserId());
            jo.put("deleteType", deleteType);
            if (deleteType == 2) {
                jo.put("context", time);
                jo.put("msgType", type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + jo.toString();
    }

    /**
     * userId here is the caller's argument, while getNewsDetailUrl and getNewsLikeUrl always use
     * the stored session id.
     */
    public static String getNewsListUrl(long userId, int pageIndex) {
        JSONObject params = baseParams();
        try {
            params.put("userId", userId);
            params.put("pageIndex", pageIndex);
            params.put("FuncTag", 20030001);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + params.toString();
    }

    public static String getNewsDetailUrl(int newsId) {
        JSONObject params = baseParams();
        try {
            params.put("userId", GamePreferences.getInstance().getUserId());
            params.put("newsId", newsId);
            params.put("FuncTag", 20030003);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + params.toString();
    }

    /**
     * uploader and userId are both filled from the session id. videoId, description and timestamp
     * go out as videoId, msg and time, and description is not URL-encoded.
     */
    public static String getVideoReportUrl(long videoId, String description, long timestamp) {
        JSONObject params = baseParams();
        try {
            params.put("videoId", videoId);
            params.put("msg", description);
            params.put("time", timestamp);
            params.put("uploader", GamePreferences.getInstance().getUserId());
            params.put("FuncTag", 80015004);
            params.put("userId", GamePreferences.getInstance().getUserId());
            params.put("token", GamePreferences.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + params.toString();
    }

    /**
     * Carries no user or token, only baseParams, videoId and the FuncTag.
     */
    public static String getVideoInfoUrl(int videoId) {
        JSONObject params = baseParams();
        try {
            params.put("videoId", videoId);
            params.put("FuncTag", 20020066);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + params.toString();
    }

    public static String getNewsLikeUrl(int newsId) {
        JSONObject params = baseParams();
        try {
            params.put("userId", GamePreferences.getInstance().getUserId());
            params.put("newsId", newsId);
            params.put("token", GamePreferences.getInstance().getToken());
            params.put("FuncTag", 20030004);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + params.toString();
    }

    /**
     * receiptId is sent as luckyId and webRoomId as idType, together with the session identity.
     */
    public static String getLuckyDrawUrl(int receiptId, int webRoomId) {
        JSONObject params = baseParams();
        try {
            params.put("token", GamePreferences.getInstance().getToken());
            params.put("luckyId", receiptId);
            params.put("idType", webRoomId);
            params.put("FuncTag", 10005046);
            params.put("userId", GamePreferences.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + params.toString();
    }

    /**
     * receiptId is sent as ucId.
     */
    public static String getUcQueryUrl(int receiptId) {
        JSONObject params = baseParams();
        try {
            params.put("token", GamePreferences.getInstance().getToken());
            params.put("ucId", receiptId);
            params.put("FuncTag", 10005033);
            params.put("userId", GamePreferences.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + params.toString();
    }

    /**
     * Looks up the given userId without a token, unlike getUserAccountUrl, which adds the session
     * token to a caller-supplied id.
     */
    public static String getUserInfoUrl(long userId) {
        JSONObject root = baseParams();
        try {
            root.put("FuncTag", 10005042);
            root.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }

    /**
     * The acting user and token come from the session and the target goes out as followedIds.
     * getUnfollowUrl has the same shape, with the target under canceledId.
     */
    public static String getFollowUrl(long userId) {
        JSONObject root = baseParams();
        try {
            root.put("FuncTag", 10003001);
            root.put("userId", GamePreferences.getInstance().getUserId());
            root.put("token", GamePreferences.getInstance().getToken());
            root.put("followedIds", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }

    public static String getUnfollowUrl(long userId) {
        JSONObject root = baseParams();
        try {
            root.put("FuncTag", 10003002);
            root.put("userId", GamePreferences.getInstance().getUserId());
            root.put("token", GamePreferences.getInstance().getToken());
            root.put("canceledId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }

    /**
     * type 0 picks slot M/3 and every other value picks M/30. radioType and type are also written
     * into the path as rankType and slotType, and count is fixed at 20. Example: radioType 2, type
     * 1 and channel 7 give
     * M/30/I/10002004/P/a-<env>_c-7_platform-2_rankType-2_slotType-1_count-20/json.js.
     */
    public static String getRankUrl(int radioType, int type) {
        String cdn_slot;
        switch (type) {
            case 0:
                cdn_slot = "M/3";
                break;
            default:
                cdn_slot = "M/30";
                break;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("a").append("-").append(AppSettings.environment).append("_");
        builder.append("c").append("-").append(Integer.valueOf(GamePreferences.getInstance().getChannel())).append("_");
        builder.append("platform").append("-").append(2).append("_");
        builder.append("rankType").append("-").append(radioType).append("_");
        builder.append("slotType").append("-").append(type).append("_");
        builder.append("count").append("-").append(20);

        StringBuilder finalBuilder = new StringBuilder();
        finalBuilder.append(LegacyServerUrl.HTTP_SERVER_WEB.getUrl()).append("/CDN/output/").append(cdn_slot).append("/I/").append(10002004)
                .append("/P/").append(builder.toString()).append("/json.js");

        return finalBuilder.toString();
    }

    /**
     * slotType 0 selects id 10002009 with slot M/3, and any other value selects 10002010 with
     * M/180. userType is appended to the path as given, without encoding, so a / or _ inside it
     * changes the path's structure.
     */
    public static String getUserTypeConfigUrl(int slotType, String userType) {
        int funcTag;
        String cdn_slot;
        if (slotType == 0) {
            funcTag = 10002009;
            cdn_slot = "M/3";
        } else {
            funcTag = 10002010;
            cdn_slot = "M/180";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("a").append("-").append(AppSettings.environment).append("_");
        builder.append("c").append("-").append(Integer.valueOf(GamePreferences.getInstance().getChannel())).append("_");
        builder.append("platform").append("-").append(2).append("_");
        builder.append("userType").append("-").append(userType);
        StringBuilder finalBuilder = new StringBuilder();
        finalBuilder.append(LegacyServerUrl.HTTP_SERVER_WEB.getUrl()).append("/CDN/output/").append(cdn_slot).append("/I/").append(funcTag)
                .append("/P/").append(builder.toString()).append("/json.js");

        return finalBuilder.toString();
    }

    /**
     * Uses slot M/1 with a fixed count of 10. userId and type land in the path as userId and
     * slotType.
     */
    public static String getUserRoomListUrl(long userId, int type) {
        StringBuilder builder = new StringBuilder();
        builder.append("a").append("-").append(AppSettings.environment).append("_");
        builder.append("c").append("-").append(Integer.valueOf(GamePreferences.getInstance().getChannel())).append("_");
        builder.append("platform").append("-").append(2).append("_");
        builder.append("userId").append("-").append(userId).append("_");
        builder.append("slotType").append("-").append(type).append("_");
        builder.append("count").append("-").append(10);

        StringBuilder finalBuilder = new StringBuilder();
        finalBuilder.append(LegacyServerUrl.HTTP_SERVER_WEB.getUrl()).append("/CDN/output/").append("M/1").append("/I/").append(10003013)
                .append("/P/").append(builder.toString()).append("/json.js");

        return finalBuilder.toString();
    }

    /**
     * Delegates with source 0, which getFeedbackSubmitUrl writes as fromType.
     */
    public static String getFeedbackUrl(String suggestion, String qq, int networkStatus) {
        return getFeedbackSubmitUrl(suggestion, qq, networkStatus, 0);
    }

    /**
     * Sends feedback with the session user. token is included only when non-null. Device details
     * go into a nested JSONObject that is serialized and stored as a string, so the outer JSON
     * carries them as one escaped text value rather than as an object.
     */
    public static String getFeedbackSubmitUrl(String suggestion, String qq, int networkStatus, int source) {
        JSONObject root = baseParams();

        try {
            root.put("FuncTag", 80010502);
            root.put("FuncTag", 80010502);
            root.put("fromType", source);
            root.put("userId", GamePreferences.getInstance().getUserId());
            if (GamePreferences.getInstance().getToken() != null)
                root.put("token", GamePreferences.getInstance().getToken());

            // The text is URL-encoded and then each encoded backslash is doubled: a\b becomes
            // a%5Cb and then a%5C%5Cb. Empty or null feedback leaves content out.
            if (!TextUtils.isEmpty(suggestion))
                root.put("content", URLEncoder.encode(suggestion).replaceAll("%5C", "%5C%5C"));

            JSONObject note = new JSONObject();
            try {
                note.put("type", 4);
                note.put("qqNum", qq);
                note.put("version", GamePreferences.getInstance().getAppVersion());
                // Spaces in the device model become %20, so Model X 2 is sent as Model%20X%202.
                // The OS release string is stored unchanged.
                note.put("deviceType", Build.MODEL.replaceAll(" ", "%20"));
                note.put("os", Build.VERSION.RELEASE);
                // Only networkStatus 1 reports WIFI; 0 and every other value report MOBILE.
                note.put("network", networkStatus == 1 ? "WIFI" : "MOBILE");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            root.put("note", note.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }

    /**
     * userId is attached only when the stored id is positive, so the check can run before any
     * login with just the version fields.
     */
    public static String getVersionCheckUrl(int versionCode, String versionName, int sdkVersion) {
        JSONObject root = baseParams();
        try {
            root.put("FuncTag", 10007002);
            root.put("versionCode", versionCode);
            root.put("versionName", versionName);
            root.put("sdkVersion", sdkVersion);
            if (GamePreferences.getInstance().getUserId() > 0) {
                root.put("userId", GamePreferences.getInstance().getUserId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }

    /**
     * Public entry for the login request signed in buildLoginSignUrl.
     */
    public static String getSignedLoginUrl(String userName, String password) {
        return buildLoginSignUrl(userName, password);
    }

    /**
     * Wraps the password as dp=<password> and passes it to EncodeString.EncodeUserNameAndPassword.
     * That single result is used both in the signing string and as the dp JSON value, so the two
     * cannot diverge. The string ends with userId:, and the stored user id is the second EncodeMD5
     * argument.
     */
    private static String buildLoginSignUrl(String userName, String password) {
        // 拼接url，并返回

        // 用户名为空时取已保存的用户名
        if (TextUtils.isEmpty(userName)) {
            userName = GamePreferences.getInstance().getUsername();
        }

        String dpValue = "dp=" + password;
        // 做des加密
        String des = EncodeString.EncodeUserNameAndPassword(dpValue);

        // 计算签名，顺序a, c是必须的
        StringBuilder builder = new StringBuilder();
        // After a and c, keys follow case-insensitive alphabetical order. That is why FuncTag sits
        // between dp and platform, and up comes before userId.
        builder.append("a").append(":").append(AppSettings.environment);
        builder.append("c").append(":").append(GamePreferences.getInstance().getChannel());

        // 然后继续添加函数参数名和值，升序排列，没有用 & 分割
        builder.append("dp").append(":").append(des);
        builder.append("FuncTag").append(":").append(40000008);
        builder.append("platform").append(":").append(2);
        builder.append("token").append(":").append(GamePreferences.getInstance().getToken());

        // userName may be the stored name substituted above. The same variable feeds the up JSON
        // value, so what is sent matches what is signed.
        builder.append("up").append(":").append(userName);
        builder.append("userId").append(":");

        // userId的值作为key单独传入
        String key = builder.toString();
        // 完整字串MD5之后就作为sv参数值
        String md5Str = EncodeString.EncodeMD5(key, String.valueOf(GamePreferences.getInstance().getUserId()));

        // 拼接JSON对象

        JSONObject root = new JSONObject();

        try {
            root.put("a", AppSettings.environment);
            root.put("c", Integer.valueOf(GamePreferences.getInstance().getChannel()));

            root.put("dp", des);
            root.put("FuncTag", 40000008);
            root.put("platform", 2);
            root.put("token", GamePreferences.getInstance().getToken());

            root.put("up", userName);

            root.put("userId", GamePreferences.getInstance().getUserId());
            root.put("sv", md5Str);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 拼接完整的url，完整参数字串就是请求参数
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(LegacyServerUrl.HTTP_SERVER.getUrl()).append(root.toString());

        // 返回完整url
        return urlBuilder.toString();
    }

    /**
     * Uses the same signing layout as buildLoginSignUrl, but without dp. The password is run
     * through CommonUtils.encryptCredentials with the stored user id as text, and the result is
     * signed and sent as up. Example for user 42 and channel 7:
     * a:<env>c:7FuncTag:40000012platform:2token:<token>up:<result>userId: hashed with "42".
     */
    public static String getSignedTokenUrl(String password) {
        // 拼接url，并返回

        password = CommonUtils.encryptCredentials(GamePreferences.getInstance().getUserId() + "", password);


        // 计算签名，顺序a, c是必须的
        StringBuilder builder = new StringBuilder();
        builder.append("a").append(":").append(AppSettings.environment);
        builder.append("c").append(":").append(GamePreferences.getInstance().getChannel());

        // 然后继续添加函数参数名和值，升序排列，没有用 & 分割
        builder.append("FuncTag").append(":").append(40000012);
        builder.append("platform").append(":").append(2);
        builder.append("token").append(":").append(GamePreferences.getInstance().getToken());

        builder.append("up").append(":").append(password);
        builder.append("userId").append(":");

        // userId的值作为key单独传入
        String key = builder.toString();
        // 完整字串MD5之后就作为sv参数值
        String md5Str = EncodeString.EncodeMD5(key, String.valueOf(GamePreferences.getInstance().getUserId()));

        // 拼接JSON对象

        JSONObject root = new JSONObject();

        try {
            root.put("a", AppSettings.environment);
            root.put("c", Integer.valueOf(GamePreferences.getInstance().getChannel()));
            // Insertion order here differs from the signing string. This does not change sv,
            // because sv is computed from the string alone.
            root.put("FuncTag", 40000012);
            root.put("up", password);
            root.put("platform", 2);
            root.put("sv", md5Str);
            root.put("token", GamePreferences.getInstance().getToken());
            root.put("userId", GamePreferences.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 拼接完整的url，完整参数字串就是请求参数
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(LegacyServerUrl.HTTP_SERVER.getUrl()).append(root.toString());

        // 返回完整url
        return urlBuilder.toString();
    }

    /**
     * photoId selects the photo slot and photoUrl is sent unencoded.
     */
    public static String getUpdatePhotoUrl(int photoId, String photoUrl) {
        JSONObject root = baseParams();
        try {
            root.put("FuncTag", 10004002);
            root.put("userId", GamePreferences.getInstance().getUserId());
            root.put("token", GamePreferences.getInstance().getToken());
            root.put("photoId", photoId);
            root.put("photoUrl", photoUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }

    /**
     * Reports device details from a DeviceInfo with the session user. token is added only when
     * non-empty. model is URL-encoded, while imei, release and the other fields go out as stored.
     */
    public static String getDeviceInfoUrl(DeviceInfo deviceInfo) {
        JSONObject root = baseParams();
        try {
            root.put("FuncTag", 10007003);
            root.put("userId", GamePreferences.getInstance().getUserId());
            if (!TextUtils.isEmpty(GamePreferences.getInstance().getToken())) {
                root.put("token", GamePreferences.getInstance().getToken());
            }
            root.put("imei", deviceInfo.imei);
            root.put("ipSource", deviceInfo.ipSource);
            root.put("ipVersion", deviceInfo.ipVersion);
            try {
                // URLEncoder turns spaces in model into +, so the later %20 replacement over the
                // whole JSON text only touches spaces in other values, such as release.
                root.put("model", URLEncoder.encode(deviceInfo.model, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            root.put("deviceUId", deviceInfo.deviceUId);
            root.put("release", deviceInfo.release);
            root.put("screenHeight", deviceInfo.screenHeight);
            root.put("screenWidth", deviceInfo.screenWidth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 空格替换为%20，避免URL中出现空格
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString().replaceAll(" ", "%20");
    }

    /**
     * referrerId is sent only when positive. periodOfValidity is passed through unchanged.
     */
    public static String getBuyPropUrl(int propId, int periodOfValidity, long referrerId) {
        JSONObject root = baseParams();
        try {
            root.put("FuncTag", 10005010);
            root.put("userId", GamePreferences.getInstance().getUserId());
            root.put("token", GamePreferences.getInstance().getToken());
            root.put("propId", propId);
            root.put("periodOfValidity", periodOfValidity);
            if (referrerId > 0) {
                root.put("referrerId", referrerId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }

    /**
     * validity 12 and accessMode 1 are fixed here, so callers choose only carId.
     */
    public static String getBuyCarUrl(int carId) {
        JSONObject root = baseParams();
        try {
            root.put("FuncTag", 10005012);
            root.put("userId", GamePreferences.getInstance().getUserId());
            root.put("token", GamePreferences.getInstance().getToken());
            root.put("carId", carId);
            root.put("validity", 12);
            root.put("accessMode", 1);
            root.put("giveTo", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }

    public static String getUserPropListUrl() {
        JSONObject root = baseParams();
        try {
            root.put("FuncTag", 10005044);
            root.put("userId", GamePreferences.getInstance().getUserId());
            root.put("token", GamePreferences.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }

    /**
     * userId is attached only when a non-empty token is stored and the id is positive. Otherwise
     * the list is requested with baseParams and the FuncTag alone.
     */
    public static String getTaskListUrl() {
        JSONObject root = baseParams();
        try {
            root.put("FuncTag", 10005020);
            if (!TextUtils.isEmpty(GamePreferences.getInstance().getToken()) && GamePreferences.getInstance().getUserId() > 0) {
                root.put("userId", GamePreferences.getInstance().getUserId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }

    /**
     * Public entry for the task request signed in buildTaskSignUrl.
     */
    public static String getSignedTaskUrl(int taskId) {
        return buildTaskSignUrl(taskId);
    }

    /**
     * There are two signing variants. With a positive stored user id the string ends
     * token:<token>userId: and the id is the EncodeMD5 key; otherwise it ends token: and the token
     * itself is the key. Example for task 9, user 42 and channel 7:
     * a:<env>c:7FuncTag:40000006platform:2taskId:9token:<token>userId: hashed with "42". The JSON
     * adds userId under the same condition.
     */
    private static String buildTaskSignUrl(int taskId) {
        String paramString = "a:" + AppSettings.environment
                + "c:" + GamePreferences.getInstance().getChannel()
                + "FuncTag:40000006platform:2taskId:" + taskId + "token:";
        // 已登录时userId参与签名并作为key，否则以token作为key
        String md5Str = GamePreferences.getInstance().getUserId() > 0
                ? EncodeString.EncodeMD5(paramString + GamePreferences.getInstance().getToken() + "userId:",
                        "" + GamePreferences.getInstance().getUserId())
                : EncodeString.EncodeMD5(paramString, GamePreferences.getInstance().getToken());
        JSONObject root = new JSONObject();
        try {
            root.put("a", AppSettings.environment);
            root.put("c", Integer.valueOf(GamePreferences.getInstance().getChannel()));
            root.put("FuncTag", 40000006);
            root.put("platform", 2);
            root.put("taskId", taskId);
            root.put("token", GamePreferences.getInstance().getToken());
            if (GamePreferences.getInstance().getUserId() > 0) {
                root.put("userId", GamePreferences.getInstance().getUserId());
            }
            root.put("sv", md5Str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }

    /**
     * token is always put. userId is added only when positive, as in getUserRelationUrl.
     */
    public static String getTaskDetailUrl(int taskId) {
        JSONObject root = baseParams();
        try {
            root.put("FuncTag", 10005021);
            root.put("token", GamePreferences.getInstance().getToken());
            root.put("taskId", taskId);
            if (GamePreferences.getInstance().getUserId() > 0) {
                root.put("userId", GamePreferences.getInstance().getUserId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }

    public static String getUserRelationUrl() {
        JSONObject root = baseParams();
        try {
            root.put("FuncTag", 10003015);
            root.put("token", GamePreferences.getInstance().getToken());
            if (GamePreferences.getInstance().getUserId() > 0) {
                root.put("userId", GamePreferences.getInstance().getUserId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }

    /**
     * a, platform and c are put again after baseParams already set them. org.json's put replaces
     * the earlier entries with the same values, so each key appears once. countPerPage is fixed at
     * 8.
     */
    public static String getRecommendListUrl() {
        JSONObject root = baseParams();
        try {
            root.put("FuncTag", 20040008);
            if (GamePreferences.getInstance().getUserId() > 0) {
                root.put("userId", GamePreferences.getInstance().getUserId());
            }
            root.put("token", GamePreferences.getInstance().getToken());
            root.put("a", AppSettings.environment);
            root.put("platform", 2);
            root.put("c", Integer.valueOf(GamePreferences.getInstance().getChannel()));
            root.put("countPerPage", 8);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }

    /**
     * Only baseParams and the FuncTag are sent; no user or token is attached.
     */
    public static String getChargeConfigUrl() {
        JSONObject root = baseParams();
        try {
            root.put("FuncTag", 10005014);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }

    /**
     * amount is multiplied by 100 before sending, so 6 becomes payMoney 600. This is int
     * arithmetic, so amounts above 21474836 wrap around. The request goes to HTTP_CHARGE_API_OLD
     * with paymentMode 8. appId and params are sent only when non-empty, and referrerId and
     * couponId only when positive.
     */
    public static String getLegacyChargeUrl(int amount, long referrerId, int couponId, String appId, String params) {
        JSONObject root = baseParams();
        try {
            root.put("FuncTag", 10005026);
            root.put("userId", GamePreferences.getInstance().getUserId());
            root.put("token", GamePreferences.getInstance().getToken());
            root.put("paymentMode", 8);
            root.put("payMoney", amount * 100);
            if (!TextUtils.isEmpty(appId))
                root.put("appId", appId);
            if (!TextUtils.isEmpty(params))
                root.put("params", params);
            if (referrerId > 0) {
                root.put("referrerId", referrerId);
            }
            if (couponId > 0) {
                root.put("couponId", couponId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_CHARGE_API_OLD.getUrl() + root.toString();
    }

    /**
     * Shares FuncTag 10003016 with getRoomReportUrl. This variant carries newsId and the unencoded
     * reason, while the other carries roomId.
     */
    public static String getNewsReportUrl(long reportId, int newsId, String reason) {
        JSONObject root = baseParams();
        try {
            root.put("FuncTag", 10003016);
            root.put("userId", GamePreferences.getInstance().getUserId());
            root.put("token", GamePreferences.getInstance().getToken());
            root.put("reportId", reportId);
            root.put("newsId", newsId);
            root.put("reason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }

    public static String getRoomReportUrl(long reportId, long roomId) {
        JSONObject root = baseParams();
        try {
            root.put("FuncTag", 10003016);
            root.put("userId", GamePreferences.getInstance().getUserId());
            root.put("token", GamePreferences.getInstance().getToken());
            root.put("reportId", reportId);
            root.put("roomId", roomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }

    public static String getBindInfoUrl() {
        JSONObject root = baseParams();
        try {
            root.put("FuncTag", 10001043);
            root.put("userId", GamePreferences.getInstance().getUserId());
            root.put("token", GamePreferences.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }

    /**
     * uuid comes from the stored getQqUuid() value. An empty name only logs a warning and leaves
     * nickname out; the request is still built with userId, token and uuid.
     */
    public static String getQqNicknameUrl(String qqnickname) {
        JSONObject root = baseParams();
        try {
            root.put("FuncTag", 10001014);
            root.put("userId", GamePreferences.getInstance().getUserId());
            root.put("token", GamePreferences.getInstance().getToken());
            root.put("uuid", GamePreferences.getInstance().getQqUuid());
            if (!TextUtils.isEmpty(qqnickname)) {
                try {
                    root.put("nickname", URLEncoder.encode(qqnickname, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else LogUtils2.warn("TAG", "get qq name is null or empty....");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }

    /**
     * Mirrors getQqNicknameUrl, but reads getWeiboUuid() and uses FuncTag 10001015.
     */
    public static String getWeiboNicknameUrl(String weibonickname) {
        JSONObject root = baseParams();
        try {
            root.put("FuncTag", 10001015);
            root.put("userId", GamePreferences.getInstance().getUserId());
            root.put("token", GamePreferences.getInstance().getToken());
            root.put("uuid", GamePreferences.getInstance().getWeiboUuid());
            if (!TextUtils.isEmpty(weibonickname)) {
                try {
                    root.put("nickname", URLEncoder.encode(weibonickname, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else LogUtils2.warn("TAG", "get weibo name is null or empty....");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }

    /**
     * Sends only the session identity. getUnbindWeiboUrl differs only in its FuncTag.
     */
    public static String getUnbindQqUrl() {
        JSONObject root = baseParams();
        try {
            root.put("FuncTag", 10001016);
            root.put("userId", GamePreferences.getInstance().getUserId());
            root.put("token", GamePreferences.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }

    public static String getUnbindWeiboUrl() {
        JSONObject root = baseParams();
        try {
            root.put("FuncTag", 10001017);
            root.put("userId", GamePreferences.getInstance().getUserId());
            root.put("token", GamePreferences.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }

    /**
     * Minimal CDN path with only a, c and platform under slot M/1. getUserCheckUrl,
     * getCdnConfigUrl and getCdnRecommendUrl use the same three pairs with other ids or slots.
     */
    public static String getCdnCateUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append("a").append("-").append(AppSettings.environment).append("_");
        builder.append("c").append("-").append(Integer.valueOf(GamePreferences.getInstance().getChannel())).append("_");
        builder.append("platform").append("-").append(2);

        StringBuilder finalBuilder = new StringBuilder();

        finalBuilder.append(LegacyServerUrl.HTTP_SERVER_WEB.getUrl()).append("/CDN/output/").append("M/1").
                append("/I/").append(10002017).append("/P/").append(builder.toString()).append("/json.js");

        return finalBuilder.toString();
    }

    /**
     * The channel appears twice, as c from baseParams and again as channel, both from the same
     * stored value.
     */
    public static String getChannelUrl() {
        JSONObject root = baseParams();
        try {
            root.put("FuncTag", 10007006);
            root.put("userId", GamePreferences.getInstance().getUserId());
            root.put("channel", Integer.valueOf(GamePreferences.getInstance().getChannel()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }

    /**
     * FuncTag is 10005028 when RoomDialogUtil.isSpecialChannel() is true, else 10005062.
     * rechargeId is sent as payMoney unchanged, not multiplied as in getLegacyChargeUrl. number
     * and floatingWindow become referrerId and couponId only when positive. identifier and label
     * become appId and params only when non-empty.
     */
    public static String getRechargeUrl(int rechargeId, long number, int floatingWindow, String identifier, String label) {
        JSONObject root = baseParams();
        int funcTag = 10005062;
        try {
            root.put("FuncTag", RoomDialogUtil.isSpecialChannel() ? 10005028 : funcTag);
            root.put("userId", GamePreferences.getInstance().getUserId());
            root.put("token", GamePreferences.getInstance().getToken());
            root.put("paymentMode", 2);
            root.put("payMoney", rechargeId);
            if (!TextUtils.isEmpty(identifier))
                root.put("appId", identifier);
            if (!TextUtils.isEmpty(label))
                root.put("params", label);
            if (number > 0) {
                root.put("referrerId", number);
            }
            if (floatingWindow > 0) {
                root.put("couponId", floatingWindow);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_CHARGE_API_OLD.getUrl() + root.toString();
    }

    /**
     * FuncTag is put as the string "10005901", so it serializes quoted, unlike the numeric tags
     * elsewhere. date is sent as paymentMode, and time as couponId when positive. money is
     * URL-encoded into orderDesc when non-empty. The request goes to HTTP_CHARGE_API rather than
     * the _OLD base.
     */
    public static String getChargeOrderUrl(int rechargeId, long number, int date, int time, String appIds, String params, String money) {
        JSONObject root = baseParams();
        try {
            root.put("FuncTag", Integer.toString(10005901));
            root.put("userId", GamePreferences.getInstance().getUserId());
            root.put("token", GamePreferences.getInstance().getToken());
            root.put("paymentMode", date);
            root.put("payMoney", rechargeId);
            if (!TextUtils.isEmpty(money)) {
                try {
                    root.put("orderDesc", URLEncoder.encode(money, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(appIds))
                root.put("appId", appIds);
            if (!TextUtils.isEmpty(params))
                root.put("params", params);
            if (number > 0) {
                root.put("referrerId", number);
            }
            if (time > 0) {
                root.put("couponId", time);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_CHARGE_API.getUrl() + root.toString();
    }

    /**
     * Same order body as getChargeOrderUrl without orderDesc. It adds ipaddress, imei and
     * macaddress, each only when non-empty. vaccode is always put from sendCode, and org.json
     * leaves the key out if sendCode is null.
     */
    public static String getChargeOrderWithRiskUrl(int rechargeId, long number, int date, String networkIp, String identifier, String macAddress, String sendCode, int time, String appIds, String params) {
        JSONObject root = baseParams();
        try {
            root.put("FuncTag", Integer.toString(10005901));
            root.put("userId", GamePreferences.getInstance().getUserId());
            root.put("token", GamePreferences.getInstance().getToken());
            root.put("paymentMode", date);
            root.put("payMoney", rechargeId);
            if (!TextUtils.isEmpty(appIds))
                root.put("appId", appIds);
            if (!TextUtils.isEmpty(params))
                root.put("params", params);
            if (!TextUtils.isEmpty(networkIp)) {
                root.put("ipaddress", networkIp);
            }
            if (!TextUtils.isEmpty(identifier)) {
                root.put("imei", identifier);
            }

            if (!TextUtils.isEmpty(macAddress)) {
                root.put("macaddress", macAddress);
            }

            root.put("vaccode", sendCode);
            if (number > 0) {
                root.put("referrerId", number);
            }
            if (time > 0) {
                root.put("couponId", time);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_CHARGE_API.getUrl() + root.toString();
    }

    public static String getPropUseUrl() {
        JSONObject root = baseParams();
        try {
            root.put("FuncTag", 10001025);
            root.put("userId", GamePreferences.getInstance().getUserId());
            root.put("token", GamePreferences.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }

    /**
     * Signed referral call built on baseParams. Each optional field goes into the JSON and the
     * signing string under the same test, so both hold the same set. deviceUId is included when
     * non-empty, identity when channelId > 0, channel when the stored channel parses to a positive
     * int, and referrerId when number > 0. The string ends userId:, with the stored id as key.
     */
    public static String getSignedReferralUrl(int channelId, long number) {
        JSONObject root = baseParams();
        try {
            root.put("FuncTag", 40000013);
            root.put("userId", GamePreferences.getInstance().getUserId());
            String deviceId = GamePreferences.getInstance().getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                root.put("deviceUId", deviceId);
            }
            if (channelId > 0) {
                root.put("identity", channelId);
            }
            // A parse failure leaves value at 0, which drops channel from both the JSON and the
            // signing string.
            int value = 0;
            try {
                value = Integer.valueOf(GamePreferences.getInstance().getChannel());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (value > 0) {
                root.put("channel", value);
            }
            if (number > 0) {
                root.put("referrerId", number);
            }
            // 签名优先按ASCII码升序排列携带参数
            StringBuilder strBuilder = new StringBuilder();
            strBuilder.append("a").append(":").append(AppSettings.environment);
            strBuilder.append("c").append(":").append(GamePreferences.getInstance().getChannel());
            if (value > 0) {
                strBuilder.append("channel").append(":").append(value);
            }
            if (!TextUtils.isEmpty(deviceId)) {
                strBuilder.append("deviceUId").append(":").append(deviceId);
            }
            strBuilder.append("FuncTag").append(":").append(40000013);
            if (channelId > 0) {
                strBuilder.append("identity").append(":").append(channelId);
            }

            strBuilder.append("platform").append(":").append(2);
            if (number > 0) {
                strBuilder.append("referrerId").append(":").append(number);
            }
            strBuilder.append("userId").append(":");
            String key = strBuilder.toString();
            LogUtils2.debug("TAG", "paramString = " + key);
            String md5Str = EncodeString.EncodeMD5(key, String.valueOf(GamePreferences.getInstance().getUserId()));
            root.put("sv", md5Str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }

    public static String getCheckInUrl() {
        JSONObject root = baseParams();
        try {
            root.put("FuncTag", 10005030);
            root.put("userId", GamePreferences.getInstance().getUserId());
            root.put("token", GamePreferences.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }

    /**
     * Same fields as getRoomJoinUrl, with FuncTag 10003017 in place of 10003018.
     */
    @Deprecated
    public static String getRoomLeaveUrl(long roomId) {
        JSONObject root = baseParams();
        try {
            root.put("FuncTag", 10003017);
            root.put("roomId", roomId);
            root.put("userId", GamePreferences.getInstance().getUserId());
            root.put("token", GamePreferences.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }

    /**
     * clientId goes out as gtClientId, alongside the stored device id, user id and token.
     */
    public static String getPushClientUrl(String clientId) {
        JSONObject root = baseParams();
        try {
            root.put("FuncTag", 10005035);
            root.put("gtClientId", clientId);
            root.put("deviceUId", GamePreferences.getInstance().getDeviceId());
            root.put("userId", GamePreferences.getInstance().getUserId());
            root.put("token", GamePreferences.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }

    public static String getRoomJoinUrl(long roomId) {
        JSONObject root = baseParams();
        try {
            root.put("FuncTag", 10003018);
            root.put("roomId", roomId);
            root.put("userId", GamePreferences.getInstance().getUserId());
            root.put("token", GamePreferences.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }

    /**
     * Queries an order at HTTP_PAY_ORDER_QUERY with paymentMode fixed at 9. FuncTag is again a
     * quoted string, and time is passed through as maxWaitTime.
     */
    public static String getOrderStatusUrl(String id, long time) {
        JSONObject root = baseParams();
        try {
            root.put("FuncTag", Integer.toString(10005903));
            root.put("userId", GamePreferences.getInstance().getUserId());
            root.put("token", GamePreferences.getInstance().getToken());
            root.put("paymentMode", 9);
            root.put("orderId", id);
            root.put("maxWaitTime", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_PAY_ORDER_QUERY.getUrl() + root.toString();
    }

    /**
     * Looks up the same order id on the main server, with a numeric FuncTag and no wait time.
     */
    public static String getOrderDetailUrl(String id) {
        JSONObject root = baseParams();
        try {

            root.put("FuncTag", 10005027);
            root.put("userId", GamePreferences.getInstance().getUserId());
            root.put("token", GamePreferences.getInstance().getToken());
            root.put("orderId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }


    /**
     * The code argument is sent as phoneNum, with the session identity.
     */
    public static String getPhoneBindUrl(String code) {
        JSONObject root = baseParams();
        try {


            root.put("FuncTag", 10001042);
            root.put("phoneNum", code);
            root.put("userId", GamePreferences.getInstance().getUserId());
            root.put("token", GamePreferences.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }

    /**
     * Carries no userId or token, only the phone number and smsType on top of baseParams.
     */
    public static String getSmsCodeUrl(String phonenum, int type) {
        JSONObject root = baseParams();
        try {

            root.put("FuncTag", 10001022);
            root.put("phoneNum", phonenum);
            root.put("smsType", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }

    public static String getVerifyPhoneUrl(String phoneNumber, String verifyCode) {
        JSONObject root = baseParams();
        try {

            root.put("FuncTag", 10001018);
            root.put("phoneNum", phoneNumber);
            root.put("verifyCode", verifyCode);
            root.put("userId", GamePreferences.getInstance().getUserId());
            root.put("token", GamePreferences.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }


    /**
     * userId is the caller's argument, while token is always the session's.
     */
    public static String getUserAccountUrl(long userId) {
        JSONObject root = baseParams();
        try {
            root.put("FuncTag", 10005051);
            root.put("userId", userId);
            root.put("token", GamePreferences.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }

    /**
     * Signed SMS verification. The stored channel appears twice in the string, as c and channel,
     * matching the two JSON keys. sendCode is both the EncodeMD5 key and the verifyCode value
     * sent, and mCode is sent and signed as phoneNum.
     */
    public static String getSignedSmsUrl(String mCode, String sendCode) {
        long userId = GamePreferences.getInstance().getUserId();
        String paramString = "a:" + AppSettings.environment
                + "c:" + GamePreferences.getInstance().getChannel()
                + "channel" + ":" + GamePreferences.getInstance().getChannel()
                + "deviceUId" + ":" + GamePreferences.getInstance().getDeviceId()
                + "FuncTag" + ":" + 40000011
                + "phoneNum:" + mCode
                + "platform" + ":" + 2;
        // A positive user id is signed just before verifyCode. Example for user 42:
        // ...platform:2userId:42verifyCode: hashed with the code. Without a user id the string
        // ends platform:2verifyCode:, and the JSON also omits userId.
        if (userId > 0) {
            paramString = paramString + "userId" + ":" + userId
                    + "verifyCode:";
        } else {
            paramString = paramString + "verifyCode:";
        }
        LogUtils2.verbose("TAG", "paramString=" + paramString);
        String md5Str = EncodeString.EncodeMD5(paramString, sendCode);
        JSONObject root = new JSONObject();
        try {
            root.put("a", AppSettings.environment);
            root.put("c", Integer.valueOf(GamePreferences.getInstance().getChannel()));
            root.put("channel", Integer.valueOf(GamePreferences.getInstance().getChannel()));
            root.put("deviceUId", GamePreferences.getInstance().getDeviceId());
            root.put("FuncTag", 40000011);
            root.put("phoneNum", mCode);
            root.put("verifyCode", sendCode);
            root.put("platform", 2);
            if (userId > 0) {
                root.put("userId", GamePreferences.getInstance().getUserId());
            }
            root.put("sv", md5Str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }

    public static String getUserCheckUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append("a").append("-").append(AppSettings.environment).append("_");
        builder.append("c").append("-").append(Integer.valueOf(GamePreferences.getInstance().getChannel())).append("_");
        builder.append("platform").append("-").append(2);

        StringBuilder finalBuilder = new StringBuilder();

        finalBuilder.append(LegacyServerUrl.HTTP_SERVER_WEB.getUrl()).append("/CDN/output/").append("M/1").
                append("/I/").append(10002031).append("/P/").append(builder.toString()).append("/json.js");

        return finalBuilder.toString();
    }

    /**
     * platform, a and c are put again over baseParams' identical values. cataId, start and count
     * come from the arguments, and no user or token is sent.
     */
    public static String getLiveRoomListUrl(long catId, int startIndex, int requestCount) {
        JSONObject root = baseParams();
        try {
            root.put("FuncTag", 80010003);
            root.put("platform", 2);
            root.put("cataId", catId);
            root.put("start", startIndex);
            root.put("count", requestCount);
            root.put("a", AppSettings.environment);
            root.put("c", Integer.valueOf(GamePreferences.getInstance().getChannel()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }

    /**
     * start and requestCount go out as start and offset, with the session user id and token.
     * getCatalogPageUrl calls this with catalog 46.
     */
    public static String getCataRoomListUrl(long catId, int startIndex, int requestCount) {
        JSONObject root = baseParams();
        try {
            root.put("FuncTag", 20010308);
            root.put("cataId", catId);
            root.put("start", startIndex);
            root.put("offset", requestCount);
            root.put("userId", GamePreferences.getInstance().getUserId());
            root.put("token", GamePreferences.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }

    /**
     * pageIndex picks the page and the page size is fixed at 20. No sv is added.
     */
    public static String getTaskSignedUrl(int pageIndex) {
        JSONObject root = baseParams();
        try {
            root.put("FuncTag", 10003012);
            root.put("userId", GamePreferences.getInstance().getUserId());
            root.put("token", GamePreferences.getInstance().getToken());
            root.put("pageIndex", pageIndex);
            root.put("countPerPage", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }

    /**
     * userIds is passed as one unencoded string, so the caller decides how the list is formatted.
     */
    public static String getUserListUrl(String userIds) {
        JSONObject root = baseParams();
        try {
            root.put("FuncTag", 10002033);
            root.put("userIds", userIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }

    /**
     * Sends openLimit 1, and usermob only when non-empty. getRoomFlowSignedUrl sends openLimit 0
     * with a signature.
     */
    @Deprecated
    public static String getOpenLimitUrl(String userMob) {
        JSONObject root = baseParams();
        try {
            root.put("FuncTag", 20000005);
            if (!TextUtils.isEmpty(userMob))
                root.put("usermob", userMob);
            root.put("openLimit", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }

    /**
     * Signed stream-address call. flowUrlArray.toString() is taken twice from the same array, so
     * the signed and the sent flowurl texts match, for example ["r","h"]. Example for usermob:
     * a%2Bb is signed as a+b but sent as a%2Bb.
     */
    public static String getRoomFlowSignedUrl(long roomId, String rtmpFlowUrlValue, String httpFlowUrlValue, String userMob) {
        // 签名使用解码后的usermob，请求参数仍使用原值
        String decodedMob;
        try {
            // A malformed escape such as a lone % makes URLDecoder throw IllegalArgumentException.
            // That exception is not caught here; only the charset lookup failure falls back to the
            // raw value.
            decodedMob = URLDecoder.decode(userMob, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            decodedMob = userMob;
        }
        // rtmp在前，http不为空时追加
        JSONArray flowUrlArray = new JSONArray();
        flowUrlArray.put(rtmpFlowUrlValue);
        if (!TextUtils.isEmpty(httpFlowUrlValue)) {
            flowUrlArray.put(httpFlowUrlValue);
        }
        StringBuilder builder = new StringBuilder();
        builder.append("a").append(":").append(AppSettings.environment);
        builder.append("c").append(":").append(GamePreferences.getInstance().getChannel());
        builder.append("flowurl").append(":").append(flowUrlArray.toString());
        builder.append("FuncTag").append(":").append(20000004);
        // openLimit is signed as the text 0 and sent as the number 0; both print as 0.
        builder.append("openLimit").append(":").append("0");
        builder.append("platform").append(":").append(2);
        builder.append("roomId").append(":").append(roomId);
        builder.append("usermob").append(":");
        String key = builder.toString();
        // 完整字串MD5之后就作为sv参数值
        String md5Str = EncodeString.EncodeMD5(key, decodedMob);
        JSONObject root = new JSONObject();
        try {
            root.put("a", AppSettings.environment);
            root.put("c", Integer.valueOf(GamePreferences.getInstance().getChannel()));
            root.put("FuncTag", 20000004);
            root.put("roomId", roomId);
            root.put("flowurl", flowUrlArray.toString());
            root.put("usermob", userMob);
            root.put("openLimit", 0);
            root.put("sv", md5Str);
            root.put("platform", 2);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }

    /**
     * areaId goes out as area, and start and offset page the result.
     */
    public static String getAreaListUrl(long areaId, int startIndex, int requestCount) {
        JSONObject root = baseParams();
        try {
            root.put("FuncTag", 10002037);
            root.put("area", areaId);
            root.put("start", startIndex);
            root.put("offset", requestCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }

    /**
     * streamType chooses between two forms, and both use ServerUrl rather than LegacyServerUrl and
     * include the stored cityId. StreamMode.API gives a JSON query without baseParams. Any other
     * mode gives a CDN path. Example CDN path for catalog 3, start 0, offset 20, city 10, user 42
     * and channel 7:
     * M/1/I/20010302/P/a-<env>_c-7_cataId-3_start-0_offset-20_cityId-10_userId-42_platform-2/json.js.
     */
    public static String getCataPageUrl(int cataId, int startIndex, int requestCount, StreamModes.StreamMode streamType) {
        boolean httpApiStreamUrl = streamType == StreamModes.StreamMode.API;
        int cityId = GamePreferences.getInstance().getCityId();
        if (httpApiStreamUrl) {
            JSONObject root = new JSONObject();
            try {
                root.put("a", AppSettings.environment);
                root.put("c", Integer.valueOf(GamePreferences.getInstance().getChannel()));
                root.put("FuncTag", 20010302);
                root.put("cataId", cataId);
                root.put("start", startIndex);
                root.put("offset", requestCount);
                root.put("cityId", cityId);
                // Guests get no userId in the API form. The CDN form below always writes the
                // stored id.
                if (!GamePreferences.getInstance().isGuest()) {
                    root.put("userId", GamePreferences.getInstance().getUserId());
                }
                root.put("platform", 2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return ServerUrl.HTTP_SERVER.getUrl() + root.toString();
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("a").append("-").append(AppSettings.environment).append("_");
            builder.append("c").append("-").append(Integer.valueOf(GamePreferences.getInstance().getChannel())).append("_");
            builder.append("cataId").append("-").append(cataId).append("_");
            builder.append("start").append("-").append(startIndex).append("_");
            builder.append("offset").append("-").append(requestCount).append("_");
            builder.append("cityId").append("-").append(cityId);
            builder.append("_").append("userId").append("-").append(GamePreferences.getInstance().getUserId());
            builder.append("_").append("platform").append("-").append(2);

            StringBuilder finalBuilder = new StringBuilder();
            finalBuilder.append(ServerUrl.HTTP_SERVER_WEB.getUrl()).append("/CDN/output/").append("M/1").append("/I/").append(20010302)
                    .append("/P/").append(builder.toString()).append("/json.js");

            return finalBuilder.toString();
        }
    }

    /**
     * cataType is written into the path as cataId.
     */
    public static String getCataDetailUrl(int cataType) {
        StringBuilder builder = new StringBuilder();
        builder.append("a").append("-").append(AppSettings.environment).append("_");
        builder.append("c").append("-").append(Integer.valueOf(GamePreferences.getInstance().getChannel())).append("_");
        builder.append("cataId").append("-").append(cataType).append("_");
        builder.append("platform").append("-").append(2);

        StringBuilder finalBuilder = new StringBuilder();
        finalBuilder.append(LegacyServerUrl.HTTP_SERVER_WEB.getUrl()).append("/CDN/output/").append("M/1").append("/I/").append(20010303)
                .append("/P/").append(builder.toString()).append("/json.js");

        return finalBuilder.toString();
    }

    /**
     * count is the fixed text 100.
     */
    public static String getHotListUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append("a").append("-").append(AppSettings.environment).append("_");
        builder.append("c").append("-").append(Integer.valueOf(GamePreferences.getInstance().getChannel())).append("_");
        builder.append("platform").append("-").append(2).append("_");
        builder.append("count").append("-").append("100");

        StringBuilder finalBuilder = new StringBuilder();
        finalBuilder.append(LegacyServerUrl.HTTP_SERVER_WEB.getUrl()).append("/CDN/output/").append("M/1").append("/I/").append(20010304)
                .append("/P/").append(builder.toString()).append("/json.js");
        return finalBuilder.toString();
    }

    public static String getCdnConfigUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append("a").append("-").append(AppSettings.environment).append("_");
        builder.append("c").append("-").append(Integer.valueOf(GamePreferences.getInstance().getChannel())).append("_");
        builder.append("platform").append("-").append(2);

        StringBuilder finalBuilder = new StringBuilder();
        finalBuilder.append(LegacyServerUrl.HTTP_SERVER_WEB.getUrl()).append("/CDN/output/").append("M/1").append("/I/").append(20010305)
                .append("/P/").append(builder.toString()).append("/json.js");
        return finalBuilder.toString();
    }

    /**
     * keyword is URL-encoded only when non-empty. Otherwise the search goes out with start and
     * count but no keyword field.
     */
    public static String getKeywordSearchUrl(String keyword, int startIndex, int requestCount) {
        JSONObject root = baseParams();
        try {
            root.put("FuncTag", 80010005);
            root.put("start", startIndex);
            root.put("count", requestCount);
            try {
                if (!TextUtils.isEmpty(keyword)) {
                    root.put("keyword", URLEncoder.encode(keyword, "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }

    /**
     * Signed binding that reads the session from UserSettings rather than GamePreferences, and
     * uses neither baseParams nor c. The string is
     * a:<env>FuncTag:80010902platform:2token:<token>unionId:<id>userId:, hashed with the
     * UserSettings user id. unionId is sent unencoded.
     */
    public static String getUnionBindUrl(String unionId) {
        JSONObject root = new JSONObject();
        StringBuilder builder = new StringBuilder();
        builder.append("a").append(":").append(AppSettings.environment)
                .append("FuncTag").append(":").append(80010902)
                .append("platform").append(":").append(2)
                .append("token").append(":").append(UserSettings.getInstance().getToken())
                .append("unionId").append(":").append(unionId)
                .append("userId").append(":");

        String key = builder.toString();
        // 完整字串MD5之后就作为sv参数值
        String md5Str = EncodeString.EncodeMD5(key, String.valueOf(UserSettings.getInstance().getUserId()));
        try {
            root.put("a", AppSettings.environment);
            root.put("FuncTag", 80010902);
            root.put("platform", 2);
            root.put("token", UserSettings.getInstance().getToken());
            root.put("unionId", unionId);
            root.put("userId", UserSettings.getInstance().getUserId());
            root.put("sv", md5Str);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LegacyServerUrl.HTTP_SERVER.getUrl() + root.toString();
    }

    /**
     * Same three pairs as getCdnCateUrl, under slot M/30 with id 20020062.
     */
    public static String getCdnRecommendUrl(){
        StringBuilder builder = new StringBuilder();
        builder.append("a").append("-").append(AppSettings.environment).append("_");
        builder.append("c").append("-").append(Integer.valueOf(GamePreferences.getInstance().getChannel())).append("_");
        builder.append("platform").append("-").append(2);

        StringBuilder finalBuilder = new StringBuilder();

        finalBuilder.append(LegacyServerUrl.HTTP_SERVER_WEB.getUrl()).append("/CDN/output/").append("M/30").append("/I/").append(20020062)
                .append("/P/").append(builder.toString()).append("/json.js");

        return finalBuilder.toString();
    }
}
