/*
 * Reads the guest fields only when TagCode is 0 and returns the code, or -1 when the reply is not
 * JSON, lacks TagCode or has a non-numeric one.
 */
package com.galmeto.game.room.parser;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.struct.PhotoAlbum;

import org.json.JSONObject;

/**
 * Guest account reply: the guest's user id, its credential (token), its profile and whether the
 * server asks for a real login.
 */
public class GuestUserParser extends BaseParser {

	private long userId;
	private String credential;
	private boolean forceLogin;
	/**
	 * Built with self false, so the guest profile is never written to GamePreferences.
	 */
	private UserLoginInfo info = new UserLoginInfo(false);

	public long getUserId() {
		return userId;
	}

	public String getCredential() {
		return credential;
	}

	public PhotoAlbum getProfile() {
		return info.getProfile();
	}

	public boolean isForceLogin() {
		return forceLogin;
	}

	@Override
	public int parse(String jsonString) {
		int ret = -1;
		try {
			json = new JSONObject(jsonString);
			if (json.has("TagCode")) {
				ret = Integer.parseInt(json.getString("TagCode"));
				if (ret == 0) {
					userId = getLong2("userId");
					credential = getString("token");
					forceLogin = getInt2("forceLogin") == 1;
					// Parses the whole reply string a second time to fill the profile that
					// getProfile reads.
					info.parse(jsonString);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public void clear() {
		json = null;
	}
}
