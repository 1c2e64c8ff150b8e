/*
 * Parses a user info response and also writes to app-wide settings: the userId when it is
 * positive, the area when the user has not picked one, and the city id. A non-zero TagCode returns
 * before any of that. A response without TagCode is still read and returns -1, and any exception
 * returns -1. identities grows across calls until reset.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.struct.UserIdentity;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.meshow.AppSettings;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserIdParser extends BaseParser {
	public long userId;
	public ArrayList<UserIdentity> identities = new ArrayList<UserIdentity>();
	public boolean areaChanged;
	public String nickname;
	public boolean canInvite;
	public String json3;

	@Override
	public int parse(String jsonString) {
		int tag = -1;
		try {
			json = new JSONObject(jsonString);
			if (json.has("TagCode")) {
				String tagCode = json.getString("TagCode");
				if (tagCode != null)
					tag = Integer.parseInt(tagCode);

				if (tag != 0)
					return tag;
				// The raw response is kept only when TagCode is 0.
				json3 = jsonString;
			}
			if (json.has("userId")) {
				this.userId = getLong2("userId");
				LogUtils2.info("TAG", "userId=" + userId);
				// A non-positive userId stays in the field but is not saved to settings.
				if (userId > 0)
					AppSettings.getInstance().setUserId(userId);
			}

			// 获取区域
			if (json.has("area")) {
				int area = json.getInt("area");
				// For example, with no area selected, a stored area of 1 and a response area of 2,
				// the area becomes 2 and areaChanged turns true. Nothing here sets it back to
				// false.
				if (!AppSettings.getInstance().isAreaSelected() && area != AppSettings.getInstance().getAreaId()) {
					AppSettings.getInstance().setAreaId(area);
					areaChanged = true;
				}
			}

			{
				// city has no has() check, so whatever getInt2 returns is written to UserSettings
				// on every parse that gets this far.
				int cityId = getInt2("city");
				LogUtils2.info("UserIdParser", "setCityId " + cityId);
				UserSettings.getInstance().setCityId(cityId);
			}

			// 获取是否可邀请
			{
				// Only the value 1 makes canInvite true.
				int cantSetActor = getInt2("canInvite");
				canInvite = cantSetActor == 1;
			}

			// get nickname
			{
				nickname = getString("nickname");
			}

			if (json.has("identityList")) {
				JSONArray array = json.getJSONArray("identityList");
				for (int i = 0; i < array.length(); i++) {
					Object object = array.get(i);
					// This local json hides the inherited field inside the loop, and readInt and
					// readString read from the entry. A non-object element throws and ends parse
					// with -1, keeping identities added before it.
					JSONObject json = (JSONObject) object;
					if (json != null) {
						UserIdentity info = new UserIdentity();
						info.identity = readInt(json, "identity");
						info.portrait = readString(json, "portrait");
						info.carId = readInt(json, "carId");
						info.carName = readString(json, "carName");
						info.carLastDay = readInt(json, "carLastDay");
						info.showMoney = readInt(json, "showMoney");
						info.propId = readInt(json, "propId");
						info.propLastDay = readInt(json, "propLastDay");
						info.title = readString(json, "title");
						identities.add(info);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}

		return tag;
	}

	public void reset() {
		if (identities != null) {
			identities.clear();
		}
		json = null;
	}
}
