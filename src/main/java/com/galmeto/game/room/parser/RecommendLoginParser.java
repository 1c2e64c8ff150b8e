/*
 * Parses a combined response that carries a recommended room list and a login result. With TagCode
 * 0 it keeps the udpd string, appends recommended rooms and reads canInvite. It then fills the
 * PhotoAlbum profile and token from loginResult and writes password flags into GamePreferences.
 * The actorMax and richMax values come from the top level of the response, not from loginResult. A
 * failure after the room list leaves the profile partly filled, and the method still returns the
 * TagCode.
 */
package com.galmeto.game.room.parser;

import android.text.TextUtils;

import com.galmeto.game.GamePreferences;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.JsonResponseParser;
import com.galmeto.kkcommon.struct.PhotoAlbum;
import com.galmeto.kkcommon.struct.RoomNode;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 推荐列表
 * 
 *
 */
public class RecommendLoginParser extends BaseParser {

	private final String udpdKey = "udpd";
	private final String recommendListKey = "getRecommendedListResult";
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
	private final String mysTypeKey = "mysType";
	private final String mysExpireTimeKey = "mysExpireTime";
	private final String couponCountKey = "couponCount";
	

	private ArrayList<RoomNode> roomList = new ArrayList<RoomNode>();
	private String token;
	private PhotoAlbum userInfo = new PhotoAlbum();
	private boolean noPwd;
	private String udpd;
	private String phoneNum;
	/**
	 * Kept as the raw integer from the response, with no conversion to a boolean.
	 */
	private int canInvite;

	public ArrayList<RoomNode> getRoomList() {
		return roomList;
	}

	public String getToken() {
		return token;
	}

	public int getCanInvite() {
		return canInvite;
	}

	public String getUdpd() {
		return udpd;
	}

	/**
	 * udpd, phoneNum and canInvite are not cleared here and keep the last parsed values.
	 */
	public void reset() {
		roomList.clear();
		token = null;
		userInfo = new PhotoAlbum();
		// After reset the list and profile are empty, ready for a later parse to fill
		// them.
		roomList = new ArrayList<RoomNode>();
		json = null;
	}

	public PhotoAlbum getUserInfo() {
		return userInfo;
	}

	public boolean getNoPwd() {
		return noPwd;
	}

	@Override
	public int parse(String jsonString) {
		int ret = -1;
		try {
			json = new JSONObject(jsonString);
			if (json.has("TagCode")) {
				String tagCode = json.getString("TagCode");
				ret = tagCode != null ? Integer.parseInt(tagCode) : -1;
				if (ret == 0) {
					if (json.has(udpdKey)) {
                        // Stored exactly as received for callers to read through getUdpd; this
                        // parser does not decode it.
                        udpd = json.getString(udpdKey);
					}
					String recommendListStr = getString(recommendListKey);
					// The recommended list is optional; an empty, missing or bad value leaves the
					// room list untouched and the login result is still read.
					try {
						if (!TextUtils.isEmpty(recommendListStr)){
							JSONObject jsonObj = new JSONObject(recommendListStr);
							if (jsonObj.has(roomListKey)) {
								String roomListStr = jsonObj.getString(roomListKey);
								if (roomListStr != null) {
									roomList.addAll(JsonResponseParser.parseRoomList(roomListStr, null));
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// CredentialLoginParser turns this same field into a boolean; here it stays an
					// int.
					canInvite = getInt2("canInvite");
					String loginResultStr = getString(loginResultKey);
					// A missing or malformed loginResult throws to the outer catch. The profile
					// then stays empty while the method still returns 0.
					JSONObject loginResult = new JSONObject(loginResultStr);

					if (loginResult.has(userIdKey)) {
						userInfo.setUserId(loginResult.getLong(userIdKey));
					}
					if (loginResult.has(nicknameKey)) {
						userInfo.setNickname(loginResult.getString(nicknameKey));
					}
					if (loginResult.has(genderKey)) {
						String gender = loginResult.getString(genderKey);
						// gender is parsed from its string form. A non-numeric value throws and
						// stops every field after it.
						userInfo.setGender(Integer.parseInt(gender));
					}
					if (loginResult.has(tokenKey)) {
						token = loginResult.getString(tokenKey);
					}
					if (loginResult.has(noPwdKey)) {
						boolean noPwdK = loginResult.getBoolean(noPwdKey);
						// noPwd true means no password is set, so GamePreferences receives the
						// inverse. When the key is absent, the stored flag is left untouched.
						GamePreferences.getInstance().setHasPassword(!noPwdK);
					}
					if (loginResult.has(defPwdKey)) {
						// A defPwd of 1 marks a default password. As with noPwd, only a present
						// key changes the stored flag.
						boolean defaultPassword = loginResult.getInt(defPwdKey) == 1;
						GamePreferences.getInstance().setDefaultPassword(defaultPassword);
					}
					if (loginResult.has(portraitKey)) {
						userInfo.setAvatar(loginResult.getString(portraitKey));
					}
					if (loginResult.has(cityKey)) {
						userInfo.setCity(loginResult.getInt(cityKey));
					}
					if (loginResult.has(richLevelKey)) {
						userInfo.setRichLevel(loginResult.getInt(richLevelKey));
					}
					if (loginResult.has(moneyKey)) {
						userInfo.setMoney(loginResult.getLong(moneyKey));
					}
					if (loginResult.has(fansCountKey)) {
						userInfo.setFansCount(loginResult.getInt(fansCountKey));
					}
					if (loginResult.has(followCountKey)) {
						userInfo.setFollowCount(loginResult.getInt(followCountKey));
					}
					if (loginResult.has(actorLevelKey)) {
						userInfo.actorLevel = loginResult.getInt(actorLevelKey);
					}
					if (loginResult.has(mysTypeKey)) {
						userInfo.setStatus2(loginResult.getInt(mysTypeKey));
					}
					if (loginResult.has(mysExpireTimeKey)) {
						// The stored value is the time left until expiry, not the expiry itself.
						// For example, an expiry 5000 ahead of the current clock stores 5000, and
						// an expiry already passed stores a negative number.
						userInfo.setLastUpdate(loginResult.getLong(mysExpireTimeKey) - System.currentTimeMillis());
					}
					if (loginResult.has(phoneNumKey)) {
						phoneNum = loginResult.getString(phoneNumKey);
					}
					if (loginResult.has(areaKey)) {
						loginResult.getInt(areaKey);
					}

					// actorMax and richMax are read from the response's top level and placed in
					// the profile's createTime2 and fee slots.
					Long actorMax=getLong2(actorMaxKey);
					userInfo.setCreateTime2(actorMax);
					Long richMax=getLong2(richMaxKey);
					userInfo.setFee(richMax);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

}
