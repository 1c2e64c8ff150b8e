/*
 * Reads whether the current user is a room admin. A non-zero TagCode is returned as is; otherwise
 * isAdmin is read and 0 returned. A response without TagCode also returns 0 and leaves isAdmin at
 * its previous value.
 */
package com.galmeto.game.room.parser;

import com.galmeto.kkcommon.net.parser.BaseParser;

import org.json.JSONObject;

/**
 * 判断是否是房管
 * 
 *
 */
public class RoomAdminParser extends BaseParser {
	private final String tag = "QueryRoomAdminParser";
	private final String isAdminKey = "isAdmin";
	
	private boolean isAdmin;

	public boolean getAdmin() {
		return isAdmin;
	}

	public void reset() {
	}

	@Override
	public int parse(String jsonString) {
		int ret = -1;
		try {
			json = new JSONObject(jsonString);
			if (json.has("TagCode")) {
				String tagCode = json.getString("TagCode");
				ret = tagCode != null ? Integer.parseInt(tagCode) : -1;
				if (ret != 0) {
					return ret;
				}
				isAdmin = getBoolean(isAdminKey);
			}
			ret = 0;
		} catch (Exception e) {
			e.printStackTrace();
			ret = -1;
		}
		return ret;
	}
}
