/*
 * Parses a combined response holding a recommended room list and a nested login result. After
 * TagCode 0 it reads udpd, appends rooms from getRecommendedListResult and reads canInvite. It
 * then hands the loginResult text to a LoginParser. On a successful login, the profile and token
 * are copied into this parser and into AppSettings. Returns the TagCode, or -1 when it is absent
 * or not numeric. An exception after TagCode parsed leaves that value.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.JsonResponseParser;
import com.galmeto.kkcommon.struct.PhotoAlbum;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.meshow.AppSettings;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 推荐房间列表及登录结果解析类
 */
public class RecommendLoginParser extends BaseParser {

    /**
     * Emptied together with userInfo by reset, ready for a later parse to fill them.
     */
    public ArrayList<RoomNode> roomList;
    public PhotoAlbum userInfo = new PhotoAlbum();
    public int canInvite;
    public String userToken;
    public String udpdAddress;
    /**
     * Holds LoginParser's areaChanged after a successful login. reset does not clear it.
     */
    public boolean loginFlag;
    private final String udpdKey = "udpd";
    private final String recommendKey = "getRecommendedListResult";
    private final String roomListKey = "roomList";
    private final String loginResultKey = "loginResult";
    private final String userIdKey = "userId";
    private final String tokenKey = "token";
    private final String nicknameKey = "nickname";
    private final String genderKey = "gender";
    private final String portraitKey = "portrait_path_128";
    private final String cityKey = "city";
    private final String actorLevelKey = "actorLevel";
    private final String richLevelKey = "richLevel";
    private final String moneyKey = "money";
    private final String fansCountKey = "fansCount";
    private final String followCountKey = "followCount";
    private final String richMaxKey = "richMax";
    private final String actorMaxKey = "actorMax";
    private final String phoneNumKey = "phoneNum";
    private final String noPwdKey = "noPwd";
    private final String defPwdKey = "defPwd";
    private final String areaKey = "area";
    private final String couponCountKey = "couponCount";

    public RecommendLoginParser() {
        roomList = new ArrayList<RoomNode>();
    }

    /**
     * The old list is cleared before being replaced, so a caller still holding it sees it empty,
     * while later parses fill the new list. udpdAddress, canInvite and loginFlag keep their
     * values.
     */
    public void reset() {
        roomList.clear();
        userToken = null;
        userInfo = new PhotoAlbum();
        roomList = new ArrayList<RoomNode>();
        json = null;
    }
    @Override
    public int parse(String jsonStr) {
        int result = -1;
        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String code = json.getString("TagCode");
                result = (code != null) ? Integer.parseInt(code) : -1;

                if (result != 0)
                    return result;

                if (json.has(udpdKey)) {
                    udpdAddress = json.getString(udpdKey);
                }
                String recommendedListResultStr = getString(recommendKey);
                // Room list errors are caught here so canInvite and the login part are still read.
                try {
                    if (!TextUtils.isEmpty(recommendedListResultStr)) {
                        JSONObject jsonObj = new JSONObject(recommendedListResultStr);
                        if (jsonObj.has(roomListKey)) {
                            String roomList_s = jsonObj.getString(roomListKey);
                            // Rooms are appended with a null path prefix passed to parseRoomList.
                            if (roomList_s != null)
                                this.roomList.addAll(JsonResponseParser.parseRoomList(roomList_s, null));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                canInvite = getInt2("canInvite");

                String loginResultStr = getString(loginResultKey);
                if (loginResultStr != null) {
                    LoginParser loginParser = new LoginParser();
                    // A failed login leaves userInfo, userToken, loginFlag and the AppSettings
                    // values unchanged. release runs on both paths.
                    if(loginParser.parse(loginResultStr) == 0){
                        userInfo = loginParser.loginData.profile;
                        AppSettings.getInstance().setAccountInfo(loginParser.loginData.profile);
                        AppSettings.getInstance().setToken(loginParser.token);
                        userToken = loginParser.token;
                        loginFlag = loginParser.areaChanged;
                    }
                    loginParser.release();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
