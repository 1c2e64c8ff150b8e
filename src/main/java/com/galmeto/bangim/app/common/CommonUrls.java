/*
 * Builds request URLs by appending a JSON object's text directly to the HTTP server address. Every
 * builder puts a numeric FuncTag plus its own arguments. The gift builders read the current user
 * id and token from UserSettings at call time rather than taking them as parameters.
 */
package com.galmeto.bangim.app.common;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.net.ServerUrl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IM 相关接口地址：服务器入口 + JSON 参数
 */
public class CommonUrls {

    /**
     * The JSON is appended as-is, with no encoding or separator, so the result is the server URL
     * followed immediately by the object's text.
     */
    private static String build(JSONObject params) {
        return ServerUrl.HTTP_SERVER.getUrl() + params.toString();
    }

    /**
     * IM 登录签名
     */
    public static String getImSigUrl(long userId, String token) {
        JSONObject params = new JSONObject();
        try {
            params.put("FuncTag", 80010801);
            params.put("userId", userId);
            params.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return build(params);
    }

    /**
     * IM 用户昵称/头像
     */
    public static String getUserInfoUrl(long userId) {
        JSONObject params = new JSONObject();
        try {
            params.put("FuncTag", 80010802);
            // The id is put as a string, not a number, under the plural key userIds.
            params.put("userIds", String.valueOf(userId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return build(params);
    }

    /**
     * IM 礼物列表
     */
    public static String getGiftListUrl() {
        JSONObject params = new JSONObject();
        try {
            params.put("FuncTag", 80011005);
            params.put("userId", UserSettings.getInstance().getUserId());
            params.put("token", UserSettings.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return build(params);
    }

    /**
     * IM 赠送礼物
     */
    public static String getGiftSendUrl(long toUserId, int giftId, int giftCount) {
        JSONObject params = new JSONObject();
        try {
            params.put("FuncTag", 80010808);
            params.put("userId", UserSettings.getInstance().getUserId());
            params.put("token", UserSettings.getInstance().getToken());
            params.put("toUserId", toUserId);
            params.put("giftId", giftId);
            params.put("giftCount", giftCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return build(params);
    }
}
