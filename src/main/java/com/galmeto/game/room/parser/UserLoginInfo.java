/*
 * Parses a JSON reply into a PhotoAlbum one optional field at a time, copying each key that is
 * present and leaving the others as they were, so an instance parsed twice keeps fields the second
 * reply lacks. NameCardParser wraps it directly and GuestUserParser reuses it on the same reply
 * string.
 */
package com.galmeto.game.room.parser;

import com.galmeto.game.GamePreferences;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.struct.PhotoAlbum;

import org.json.JSONObject;

/**
 * Reads one user's profile fields (the login result or a name card) into a PhotoAlbum. With
 * self set, the profile is the signed-in user's own and is also kept in GamePreferences.
 */
public class UserLoginInfo extends BaseParser {

	private final boolean self;
	private PhotoAlbum profile = new PhotoAlbum();

	public UserLoginInfo(boolean self) {
		this.self = self;
	}

	public PhotoAlbum getProfile() {
		return profile;
	}

	/**
	 * After release, getProfile returns null until the next successful parse creates a fresh
	 * PhotoAlbum.
	 */
	public void release() {
		profile = null;
		json = null;
	}

	/**
	 * Reads the profile fields present in the object; missing ones keep their defaults. Returns
	 * the TagCode when there is one, else 0 once the object was read, or -1 on bad JSON.
	 */
	@Override
	public int parse(String jsonString) {
		int ret = -1;
		try {
			json = new JSONObject(jsonString);
			// A TagCode that is not an integer string throws and leaves ret at -1. Any nonzero
			// code returns before the profile is touched, so an error reply keeps the previous
			// profile.
			ret = json.has("TagCode") ? Integer.parseInt(json.getString("TagCode")) : 0;
			if (ret != 0) {
				return ret;
			}
			if (profile == null) {
				profile = new PhotoAlbum();
			}
			if (json.has("userId")) {
				// also kept as balance, under which the member card's actions read the user id
				profile.setUserId(json.getLong("userId"));
				profile.setBalance(profile.getUserId());
			}
			if (json.has("nickname")) {
				profile.setNickname(json.getString("nickname"));
			}
			if (json.has("gender")) {
				profile.setGender(json.getInt("gender"));
			}
			if (json.has("portrait_path_128")) {
				profile.setAvatar(json.getString("portrait_path_128"));
			}
			if (json.has("city")) {
				profile.setCity(json.getInt("city"));
			}
			if (json.has("richLevel")) {
				profile.setRichLevel(json.getInt("richLevel"));
			}
			if (json.has("actorLevel")) {
				profile.setActorLevel(json.getInt("actorLevel"));
			}
			if (json.has("level")) {
				profile.setLevel(json.getInt("level"));
			}
			if (json.has("vipId")) {
				profile.setVipId(json.getInt("vipId"));
			}
			if (json.has("userFlag")) {
				profile.setUserFlag(json.getInt("userFlag"));
			}
			if (json.has("money")) {
				profile.setMoney(json.getLong("money"));
			}
			if (json.has("fansCount")) {
				profile.setFansCount(json.getInt("fansCount"));
			}
			if (json.has("followCount")) {
				profile.setFollowCount(json.getInt("followCount"));
			}
			// Saved only after every field has been read; a field of the wrong type throws first,
			// so ret stays 0 with a partly filled profile that is not saved.
			if (self) {
				GamePreferences.getInstance().setProfile(profile);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
