/*
 * Parses a login reply, copying its values into the AppSettings and UserSettings singletons and
 * keeping some in public fields. On TagCode 0 the "loginResult" object is parsed twice: by
 * LoginData for the profile that getAccountInfo returns, and field by field for token, nickname,
 * money, phone, account name, password flags, area and coupon count. The top-level "udpd" string
 * is then decoded into a user id and password, which are stored and encrypted for setUpToken.
 * Recommended rooms are appended to roomList last.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.JsonResponseParser;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.struct.PhotoAlbum;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.meshow.AppSettings;

import java.util.ArrayList;

import org.json.JSONObject;

public class LoginResultParser extends BaseParser {
	public long userId;
	public String password;
	public String token;
	/** The "udpd" credentials as sent (Base64 JSON), and the recommended rooms of the answer. */
	public String udpd;
	public ArrayList<RoomNode> roomList = new ArrayList<RoomNode>();
	
	private final String userIdKey = "userId";
	private final String passwordKey = "password";
	private final String phoneNumKey = "phoneNum";
	private final String noPwdKey = "noPwd";
	private final String areaKey = "area";
	private final String couponCountKey = "couponCount";
	
	private String nickname;
	private long money = 0;
	private LoginData loginInfo;
	/**
	 * Set only when the user has not selected an area and the reply's area differs from the stored
	 * one.
	 */
	public boolean areaChanged;
	/**
	 * Reflects the stored money as it was before this reply, because the comparison runs before
	 * setMoney.
	 */
	public boolean accountChanged = false;
	
	public LoginResultParser(){
	}


	
	/**
	 * Clears the password, user id, parsed JSON and LoginData; token, udpd and roomList keep their
	 * values.
	 */
	public void release(){
		password = null;
        json = null;
		userId = 0;
        if (loginInfo != null) {
            loginInfo.release();
        }
	    loginInfo = null;
	}
	
	@Override
	public int parse(String jsonStr){
		// Stays -1 without TagCode. An exception after TagCode is read keeps the parsed value, so
		// a failure midway can still return 0.
		int recode = -1;
		try{
			json = new JSONObject(jsonStr);
			if(json.has("TagCode")){
				String result = json.getString("TagCode");
				if(result != null){
					recode = Integer.parseInt(result);
				}
				if(recode == 0){
					// getJSONObject throws when loginResult is missing, so the catch below skips
					// udpd and the rooms while the return code stays 0.
					JSONObject loginJson = json.getJSONObject("loginResult");
					if(loginJson != null){
						loginInfo = new LoginData(false);
						loginInfo.parse(loginJson.toString());
						// Must run before setMoney below, which overwrites the stored value this
						// comparison reads.
						if(loginInfo.profile.getBalance() != AppSettings.getInstance().getMoney()){
							accountChanged = true;
						}
						token = readString(loginJson, "token");
						// An empty or missing token or nickname leaves the stored value untouched,
						// while money, phone and account name are written on every call.
						if(token != null && !token.equalsIgnoreCase("")){
							AppSettings.getInstance().setToken(token);
						}
						nickname = readString(loginJson, "nickname");
						if(nickname != null && !nickname.equalsIgnoreCase("")){
							AppSettings.getInstance().setNickname(nickname);
						}
						money = readLong(loginJson,"money");
						AppSettings.getInstance().setMoney(money);
                        AppSettings.getInstance().setPhoneNum(readString(loginJson,phoneNumKey));
                        AppSettings.getInstance().setUserAccount(readString(loginJson,"username"));
                        // hasPassword and needSetPassword are always written as opposites of each
                        // other, both taken from the single noPwd flag.
                        AppSettings.getInstance().setHasPassword(!readBoolean(loginJson,noPwdKey));
                        AppSettings.getInstance().setNeedSetPassword(readBoolean(loginJson,noPwdKey));
						if(loginJson.has(areaKey)){
							int area = loginJson.getInt(areaKey);
							// Example: no area selected, stored area 1, reply area 3, so the
							// stored area becomes 3 and areaChanged is set to true. A user
							// selection blocks the change.
							if(!AppSettings.getInstance().isAreaSelected() && area != AppSettings.getInstance().getAreaId()){
								AppSettings.getInstance().setAreaId(area);
								areaChanged = true;
							}
						}
						AppSettings.getInstance().setCouponCount(readInt(loginJson,couponCountKey));
					}
					// Read from the top-level reply rather than from loginResult, and kept in the
					// public field exactly as received.
					udpd = getString("udpd");
					JSONObject udpdJson = CommonUtils.decodeCredentials(udpd);
					if(udpdJson != null){
						userId =  readLong(udpdJson, userIdKey);
						password = readString(udpdJson, passwordKey);
						AppSettings.getInstance().setUserId(userId);
						AppSettings.getInstance().setPassword(password);
						// The id is turned into text by concatenation, so 42 becomes "42", and
						// then encrypted together with the password.
						String encryptedCredentials = CommonUtils.encryptCredentials(userId + "", password);
						UserSettings.getInstance().setUpToken(encryptedCredentials);
					}
					JSONObject recommended = json.optJSONObject("getRecommendedListResult");
					if (recommended != null) {
						// Rooms are appended, so repeated parse calls on one parser add to the
						// earlier list.
						roomList.addAll(JsonResponseParser.parseRoomList(recommended.optString("roomList"), null));
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return recode;
	}

	/**
	 * Returns the LoginData profile. It returns null and logs an error when parse never built the
	 * profile or release() has cleared it.
	 */
	public PhotoAlbum getAccountInfo() {
		if (loginInfo != null) {
			return loginInfo.profile; 
		} else {
			LogUtils2.error("RetrievePasswordParser", "loginResult is empty!!");
			return null;
		}
	}

}
