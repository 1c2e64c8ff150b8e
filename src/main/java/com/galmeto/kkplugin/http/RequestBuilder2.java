/*
 * Builds request URLs for the legacy server. Each builder fills a JSONObject with a command number
 * under FuncTag, plus, for most calls, the session's userId, token, channel (key c) and
 * environment (key a). It then appends the JSON text, without encoding it, to
 * LegacyServerUrl.getDefaultServerUrl(). Every builder is static and reads AccountManager when it
 * is called, so the URL reflects the session at that moment. A JSONException is printed, not
 * thrown, so the returned URL still carries every field added before the failure.
 */
package com.galmeto.kkplugin.http;

import android.text.TextUtils;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.net.LegacyServerUrl;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkplugin.AccountManager;
import com.galmeto.kkplugin.PluginConfig2;
import com.galmeto.kkplugin.model.DeviceInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 构建请求。
 */
public final class RequestBuilder2 {

	/***
	 * 修改用户信息
	 */
	public static String buildUpdateUserUrl(UserProfile u) {
		JSONObject j = new JSONObject();
		try {
			j.put("a", AppSettings.environment);
			j.put("c", Integer.valueOf(AccountManager.getInstance().getChannel()));
			j.put("FuncTag", 10005002);
			j.put("platform", 2);
			j.put("userId", AccountManager.getInstance().getUserId());
			j.put("token", AccountManager.getInstance().getToken());
			// The nickname is taken from u.getThumbnail(). It is sent only when it is non-empty
			// and differs from the nickname AccountManager already holds, so an unchanged name is
			// left out.
			if (!TextUtils.isEmpty(u.getThumbnail()) && !u.getThumbnail().equals(AccountManager.getInstance().getNickname())) {
				try {
					if (!TextUtils.isEmpty(u.getThumbnail())) {
						// Double quotes are backslash-escaped before URL encoding. For example,
						// a"b becomes a\"b and then a%5C%22b.
						String nick = u.getThumbnail().replace("\"", "\\\"");
						LogUtils2.debug("request","nickname = "+nick);
						j.put("nickname", URLEncoder.encode(nick, "UTF-8"));
					}
				} catch (Exception e) {
					// Because this catch is inside the outer try, a failure here only drops the
					// nickname; the later fields are still added.
					e.printStackTrace();
				}
			}

			// In u, -1 means "not set". Status is sent as gender and rank as city, each only when
			// it is set and differs from the stored account value.
			if (u.getStatus() != -1 && u.getStatus() != AccountManager.getInstance().getGender())
				j.put("gender", u.getStatus());
			if (u.getRank() != -1 && u.getRank() != AccountManager.getInstance().getCity())
				j.put("city", u.getRank());
			// The photo is sent whenever it is non-empty, with no comparison against a stored
			// value.
			if (!TextUtils.isEmpty(u.getAvatar())) {
				j.put("photo", u.getAvatar());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return LegacyServerUrl.getDefaultServerUrl() + j.toString();
	}

	/**
	 * Sends the target id as followedIds, next to the caller's own userId and token.
	 */
	public static String buildFollowListUrl(long userId) {
		JSONObject j = new JSONObject();
		try {
			j.put("a", AppSettings.environment);
			j.put("c", Integer.valueOf(AccountManager.getInstance().getChannel()));
			j.put("FuncTag", 10003001);
			j.put("platform", 2);
			j.put("userId", AccountManager.getInstance().getUserId());
			j.put("token", AccountManager.getInstance().getToken());
			j.put("followedIds", userId);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return LegacyServerUrl.getDefaultServerUrl() + j.toString();
	}

	/**
	 * Same shape as buildFollowListUrl, but the target id goes under canceledId and a different
	 * command tag is used.
	 */
	public static String buildUnfollowUrl(long userId) {
		JSONObject j = new JSONObject();
		try {
			j.put("a", AppSettings.environment);
			j.put("c", Integer.valueOf(AccountManager.getInstance().getChannel()));
			j.put("FuncTag", 10003002);
			j.put("platform", 2);
			j.put("userId", AccountManager.getInstance().getUserId());
			j.put("token", AccountManager.getInstance().getToken());
			j.put("canceledId", userId);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return LegacyServerUrl.getDefaultServerUrl() + j.toString();
	}

	/**
	 * 分页列表
	 */
	public static String buildPageListUrl(int funcTag, long room, int page) {
		// The command tag comes from the caller and the room argument is sent under userId. No
		// token is included, and page is sent as pageIndex.
		JSONObject j = new JSONObject();
		try {
			j.put("a", AppSettings.environment);
			j.put("c", Integer.valueOf(AccountManager.getInstance().getChannel()));
			j.put("FuncTag", funcTag);
			j.put("platform", 2);
			j.put("userId", room);
			j.put("pageIndex", page);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return LegacyServerUrl.getDefaultServerUrl() + j.toString();
	}

	public static String buildTokenUrl(int userId) {
		JSONObject j = new JSONObject();
		try {
			j.put("FuncTag", 30030002);
			j.put("platform", 2);
			j.put("userId", AccountManager.getInstance().getUserId());
			j.put("token", AccountManager.getInstance().getToken());
			j.put("a", AppSettings.environment);
			j.put("c", Integer.valueOf(AccountManager.getInstance().getChannel()));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return LegacyServerUrl.getDefaultServerUrl() + j.toString();
	}

	/**
	 * 上传手机机型
	 */
	public static String buildDeviceInfoUrl(DeviceInfo deviceInfo) {
		JSONObject j = new JSONObject();
		try {
			j.put("a", AppSettings.environment);
			j.put("c", Integer.valueOf(AccountManager.getInstance().getChannel()));
			j.put("FuncTag", 10007003);
			j.put("platform", 2);
			j.put("userId", AccountManager.getInstance().getUserId());

			// The token is added only when it is non-empty, so this request can carry the device
			// fields with no token.
			if (!TextUtils.isEmpty(AccountManager.getInstance().getToken())) {
				j.put("token", AccountManager.getInstance().getToken());
			}
			j.put("imei", deviceInfo.imei);
			j.put("ipSource", deviceInfo.ipSource);
			j.put("ipVersion", deviceInfo.ipVersion);
			j.put("model", deviceInfo.model);
			// The brand value is sent under the deviceUId key.
			j.put("deviceUId", deviceInfo.brand);
			j.put("release", deviceInfo.release);
			j.put("screenHeight", deviceInfo.screenHeight);
			j.put("screenWidth", deviceInfo.screenWidth);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Spaces, which model or release strings may contain, become %20. Every other character of
		// the JSON is left unencoded.
		return LegacyServerUrl.getDefaultServerUrl() + j.toString().replaceAll(" ", "%20");
	}

	public static String buildRoomInfoUrl(int roomId) {
		JSONObject j = new JSONObject();
		try {
			// Needs no session data: only the command tag, platform and roomId.
			j.put("FuncTag", 30040011);
			j.put("platform", 2);
			j.put("roomId", roomId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return LegacyServerUrl.getDefaultServerUrl() + j.toString();
	}

	/**
	 * 获取用户的验证序列号命令字
	 * 
	 * @param id
	 *            查询用户的userid
	 */
	public static String buildUserTokenUrl(long id) {
		JSONObject j = new JSONObject();
		try {
			j.put("FuncTag", 10003011);
			j.put("platform", 2);
			j.put("userId", id);
			// The token comes from UserSettings rather than AccountManager, while the queried id
			// is the argument.
			j.put("token", UserSettings.getInstance().getToken());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return LegacyServerUrl.getDefaultServerUrl() + j.toString();

	}

	public static String buildRoomDetailUrl(int roomId) {
		JSONObject j = new JSONObject();
		try {
			// The smallest payload here: the command tag and roomId, with no platform key.
			j.put("FuncTag", 80010201);
			j.put("roomId", roomId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return LegacyServerUrl.getDefaultServerUrl() + j.toString();
	}

	public static String buildStopRoomUrl() {
		JSONObject j = new JSONObject();
		try {
			j.put("FuncTag", 30040002);
			j.put("platform", 2);
			j.put("a", AppSettings.environment);
			j.put("c", Integer.valueOf(AccountManager.getInstance().getChannel()));
			// Identifies the caller by userId alone; no token is sent.
			j.put("userId", AccountManager.getInstance().getUserId());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return LegacyServerUrl.getDefaultServerUrl() + j.toString();
	}

	public static String buildRoomStatusUrl() {
		JSONObject j = new JSONObject();
		try {
			// Sends only the userId and token besides the tag, with no platform, environment or
			// channel.
			j.put("FuncTag", 30040005);
			j.put("userId", AccountManager.getInstance().getUserId());
			j.put("token", AccountManager.getInstance().getToken());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return LegacyServerUrl.getDefaultServerUrl() + j.toString();
	}

	/**
	 * 删除海报
	 */
	public static String buildPicDeleteUrl(int picId) {
		JSONObject j = new JSONObject();
		try {
			j.put("FuncTag", 30040006);
			j.put("userId", AccountManager.getInstance().getUserId());
			j.put("token", AccountManager.getInstance().getToken());
			j.put("picId", picId);
			j.put("a", AppSettings.environment);
			j.put("c", Integer.valueOf(AccountManager.getInstance().getChannel()));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return LegacyServerUrl.getDefaultServerUrl() + j.toString();
	}

	/**
	 * 获取地址
	 */
	public static String buildIpLookupUrl() {
		// Returns a constant address. Nothing is taken from the legacy server base or the session.
		return "http://pull-ip.showhost.example/abc?get_url=5";
	}

	/**
	 * 获取推流地址
	 */
	public static String buildPushUrlUrl(long ownerId) {
		JSONObject j = new JSONObject();
		try {
			// PluginConfig2.forceEnabled picks between two command tags. The rest of the payload
			// is the same either way, with ownerId sent as roomId.
			if (PluginConfig2.forceEnabled) {
				j.put("FuncTag", 10001053);
			} else {
				j.put("FuncTag", 10001052);
			}
			j.put("roomId", ownerId);
			j.put("token", AccountManager.getInstance().getToken());
			j.put("a", AppSettings.environment);
			j.put("c", Integer.valueOf(AccountManager.getInstance().getChannel()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return LegacyServerUrl.getDefaultServerUrl() + j.toString();
	}

	/**
	 * 修改房间设置
	 */
	public static String buildRoomSettingsUrl(String poster, String theme, long time) {
		JSONObject j = new JSONObject();
		try {
			j.put("FuncTag", 30040001);
			j.put("platform", 2);
			j.put("a", AppSettings.environment);
			j.put("c", Integer.valueOf(AccountManager.getInstance().getChannel()));
			j.put("userId", AccountManager.getInstance().getUserId());
			j.put("token", AccountManager.getInstance().getToken());
			// Each setting is optional. An empty poster or theme, or a zero time, is left out, so
			// only the settings being changed are sent.
			if (!TextUtils.isEmpty(poster)) {
				j.put("roomPoster", poster);
			}
			if (!TextUtils.isEmpty(theme)) {
				// The theme is URL-encoded but the poster is not. Because this catch sits outside
				// the field steps, an encoding failure also skips nextstarttime.
				j.put("roomTheme", URLEncoder.encode(theme, "UTF-8"));
			}
			if (time != 0){
				j.put("nextstarttime", time);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return LegacyServerUrl.getDefaultServerUrl() + j.toString();
	}

	/***
	 * 修改房间主题
	 */
	public static String buildThemeUrl(String theme) {
		JSONObject j = new JSONObject();
		try {
			j.put("FuncTag", 10005055);
			j.put("a", AppSettings.environment);
			j.put("c", Integer.valueOf(AccountManager.getInstance().getChannel()));
			j.put("platform", 2);
			j.put("token", AccountManager.getInstance().getToken());
			j.put("userId", AccountManager.getInstance().getUserId());
			if (!TextUtils.isEmpty(theme)) {
				try {
					// Unlike buildRoomSettingsUrl, this encoding failure is caught in place, so it
					// drops only roomTheme.
					j.put("roomTheme", URLEncoder.encode(theme, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return LegacyServerUrl.getDefaultServerUrl() + j.toString();
	}
	/***
	 * 获取房间分类
	 */
	public static String buildCategoryUrl(){
		JSONObject j = new JSONObject();
		try {
			j.put("FuncTag", 80010017);
			j.put("platform", 2);
			j.put("a", AppSettings.environment);
			j.put("c", Integer.valueOf(AccountManager.getInstance().getChannel()));
			j.put("userId", AccountManager.getInstance().getUserId());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return LegacyServerUrl.getDefaultServerUrl() + j.toString();
	}
	/***
	 * 按分类获取房间列表
	 */
	public static String buildCataListUrl(String cateId){
		JSONObject j = new JSONObject();
		try{
			j.put("FuncTag", 80010018);
			j.put("platform", 2);
			j.put("userId", AccountManager.getInstance().getUserId());
			// The token is skipped only when it is null. An empty token is still sent, unlike in
			// buildDeviceInfoUrl.
			if(AccountManager.getInstance().getToken() != null){
				j.put("token", AccountManager.getInstance().getToken());
			}
			j.put("cataIds", cateId);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return LegacyServerUrl.getDefaultServerUrl() + j.toString();
	}

	/**
	 * 获取cdn推流地址
	 */
	public static String buildCdnPushUrl(){
		JSONObject j = new JSONObject();
		try {
			j.put("FuncTag", 60001004);
			// Here key a holds the fixed value 10 instead of AppSettings.environment, and no
			// channel is sent.
			j.put("a",  10);
			j.put("userId", AccountManager.getInstance().getUserId());
			if (AccountManager.getInstance().getToken() != null){
				j.put("token",AccountManager.getInstance().getToken());
			}
			LogUtils2.error("TEST","regetPushUrl() *** com.galmeto.kkcommon.cfg.ReleaseConfig.DEBUG = "+AppSettings.isTest+"  **** KKPluginSetting.getInstance().getIpConfigWay() = " +AccountManager.getInstance().getIpConfigWay() );
			int cdnType = AccountManager.getInstance().getIpConfigWay();
			// A positive configured value is passed through. Zero or a negative value falls back
			// to 2; for example, getIpConfigWay() returning 0 sends cdnType 2.
			if (cdnType > 0){
				j.put("cdnType", cdnType);
			} else {
				j.put("cdnType", 2);
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return LegacyServerUrl.getDefaultServerUrl()+j.toString();
	}
}
