/*
 * Reads the logged-in user's profile. It checks TagCode, keeps the raw response, stores the user
 * id and city in GamePreferences, and collects the identity entries. A rejection code returns
 * early without touching preferences. A response without TagCode is still read in full but returns
 * -1. Any exception sets the result to -1, while preferences written before it stay written.
 */
package com.galmeto.game.room.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.game.GamePreferences;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.struct.IdentityInfo;
import com.galmeto.kkcommon.util.LogUtils2;

public class UserInfoParser extends BaseParser {

	private long userId;
	private boolean flag;
	private String nickname;

	/**
	 * parse never resets this list, so each call appends to it; release clears it.
	 */
	private ArrayList<IdentityInfo> identityList = new ArrayList<IdentityInfo>();
	private boolean canInvite;
	
	private String rawJson;
	
	@Override
	public int parse(String s) {
		int code = -1;
		try {
			json = new JSONObject(s);
			if (json.has("TagCode")) {
				String tag = json.getString("TagCode");
				code = (tag != null ? Integer.parseInt(tag) : -1);
				if (code != 0)
					return code;
				rawJson = s;
			} else {
				code = -1;
			}

			if (json.has("userId")) {
				userId = getLong2("userId");
				
				LogUtils2.info("TAG", "userId=" + userId);

				// Only a positive id is saved. Zero or negative values stay in the field but are
				// not stored.
				if (userId > 0L) {
					GamePreferences.getInstance().setUserId(userId);
				}
			}
			// the value is not used, but a non-numeric area fails the parse
			if (json.has("area"))
				json.getInt("area");

			final int cityId = getInt2("city");
			LogUtils2.info("UserIdParser", "setCityId " + cityId);
			
			// The city is saved on every response that passes the code check, with no presence
			// check on the key.
			GamePreferences.getInstance().setCityId(cityId);
			// Only a canInvite of exactly 1 counts as true.
			canInvite = getInt2("canInvite") == 1;
			nickname = getString("nickname");

			if (json.has("identityList")) {
				JSONArray array = json.getJSONArray("identityList");

				for (int i = 0; i < array.length(); i++) {
					// A non-object element throws ClassCastException. The catch below turns it
					// into -1, and identities already added stay in the list.
					JSONObject obj = (JSONObject) array.get(i);
					if (obj != null) {
						IdentityInfo mid = new IdentityInfo();
						mid.identity = readInt(obj, "identity");
						mid.portrait = readString(obj, "portrait");
						mid.carId = readInt(obj, "carId");
						mid.carName = readString(obj, "carName");
						mid.carLastDay = readInt(obj, "carLastDay");
						mid.showMoney = readInt(obj, "showMoney");
						mid.propId = readInt(obj, "propId");
						mid.propLastDay = readInt(obj, "propLastDay");
						mid.title = readString(obj, "title");
						identityList.add(mid);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = -1;
		}
		return code;
	}

	/**
	 * Clears the identities but keeps rawJson and the other fields.
	 */
	public void release() {
		if (identityList != null)
			identityList.clear();
		json = null;
	}

	public long getUserId() {
		return userId;
	}

	public boolean isFlag() {
		return flag;
	}

	public boolean isCanInvite() {
		return canInvite;
	}

	public ArrayList<IdentityInfo> getIdentityList() {
		return identityList;
	}
	
	public String getRawJson() {
		return rawJson;
	}

}
