/*
 * Builds outgoing room socket requests as JSON strings, one static method per request, each
 * writing its tag under MsgTag; most also write platform 2 and softVersion 10040. Each method
 * fills a fresh JSONObject, prints any exception from put and still returns the object's toString,
 * so a failed put yields a string without the keys after it. Several tags match cases that
 * RoomSnsMessageHandler.handleMessage decodes on the way in, such as 10010219, 10010276 and
 * 10010365.
 */
package com.galmeto.meshow.room.sns.handler;

import com.galmeto.kkcommon.socket.MessageBuilder;
import com.galmeto.meshow.AppSettings;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SnsMessageBuilder extends MessageBuilder {
    /**
     * The type argument is written as result. propName and kbNum are added only for tag 10010315,
     * so tag 10010316 gives just MsgTag and result whatever else is passed.
     */
    public static String buildPropResultMessage(int MsgTag, int type, long kbNum, String propName) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("MsgTag", MsgTag);
            jo.put("result", type);
            if(MsgTag == 10010315) {
                jo.put("propName", propName);
                jo.put("kbNum", kbNum);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    /**
     * The token is read from AppSettings on every call. With org.json, a null token or uuid
     * removes that key rather than writing null.
     */
    public static String buildLoginMessage(String uuid, int type) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("MsgTag", 10010219);
            jo.put("platform", 2);
            jo.put("a", uuid);
            jo.put("softVersion", 10040);
            jo.put("useTicket", type);
            jo.put("token", AppSettings.getInstance().getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jo.toString();
    }

    /**
     * 请求房间的贡献榜（MsgTag 10010268）。
     */
    public static String buildRankMessage() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("MsgTag", 10010268);
            jo.put("platform", 2);
            jo.put("softVersion", 10040);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jo.toString();
    }

    /**
     * 申请连麦（MsgTag 10010252，服务端以同一 MsgTag 回带申请人）。
     */
    public static String buildRequestMicMessage() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("MsgTag", 10010252);
            jo.put("platform", 2);
            jo.put("softVersion", 10040);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jo.toString();
    }

    /**
     * 取消连麦申请，退出麦序（MsgTag 10010258，服务端以同一 MsgTag 回带移出的麦序）。
     */
    public static String buildCancelMicMessage() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("MsgTag", 10010258);
            jo.put("platform", 2);
            jo.put("softVersion", 10040);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jo.toString();
    }

    /**
     * 挂断正在进行的连麦（MsgTag 10010257，服务端以同一 MsgTag 回带移出的麦序）。
     */
    public static String buildHangUpMessage() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("MsgTag", 10010257);
            jo.put("platform", 2);
            jo.put("softVersion", 10040);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jo.toString();
    }

    /**
     * Uses tag 10010276, the same tag handleMessage parses as a red-packet list, and adds modType
     * 212.
     */
    public static String buildModTypeRequest() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("MsgTag", 10010276);
            jo.put("platform", 2);
            jo.put("softVersion", 10040);
            jo.put("modType", 212);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jo.toString();
    }

    /**
     * Unlike the other requests, this one omits platform and softVersion and sends 2 under key a
     * with modType 214.
     */
    public static String buildCountRequest() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("MsgTag", 10010270);
            jo.put("modType", 214);
            jo.put("a", 2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jo.toString();
    }

    /**
     * Ids keep their list order, and an empty list gives "userIds":[]. A null list or null element
     * throws NullPointerException, which the JSONException catch does not stop. Replies with this
     * tag are read by handleMessage as userIds and states arrays.
     */
    public static String buildUserIdsRequest(ArrayList<Long> userIds) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("MsgTag", 10010365);
            JSONArray array = new JSONArray();
            for (Long id : userIds) {
                array.put(id.longValue());
            }
            jo.put("userIds", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jo.toString();
    }
}
