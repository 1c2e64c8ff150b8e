/*
 * Builds request URLs for the game's legacy HTTP server by appending a JSON object's text, with no
 * URL encoding, right after the server base URL. Most builders start from baseParams and add a
 * FuncTag plus ids. The login and register builders assemble the JSON by hand and also join the
 * same fields as "key:value" text, which EncodeString turns into an "sv" signature sent with them.
 * User ids, tokens, channel and device id are read from the UserSettings and GamePreferences
 * singletons at call time. JSON errors are printed and swallowed, so a URL can come back missing
 * fields.
 */
package com.galmeto.game.request;

import android.os.Build;
import android.text.TextUtils;

import com.galmeto.engine.utils.EncodeString;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.net.LegacyServerUrl;
import com.galmeto.kkcommon.struct.BaseUserInfo;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.game.GamePreferences;
import com.galmeto.game.room.util.DeviceInfoUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestUrls {

	/**
	 * Each builder that starts here gets platform 2, the environment as "a" and the channel as
	 * "c", read from UserSettings. The signed login, register and verify-code paths read the
	 * channel from GamePreferences instead.
	 */
	private static JSONObject baseParams() {
		JSONObject paramJson = new JSONObject();
		try {
			paramJson.put("platform", 2);
			paramJson.put("a", AppSettings.environment);
			paramJson.put("c", Integer.valueOf(UserSettings.getInstance().getChannel()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paramJson;
	}

	public static String getRoomUrl(long roomId) {
		JSONObject paramJson = baseParams();
		try {
			paramJson.put("FuncTag", 80010207);
			paramJson.put("roomId", roomId);
			paramJson.put("platform", 2);
			paramJson.put("a", AppSettings.environment);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StringBuilder url = new StringBuilder();
		url.append(LegacyServerUrl.HTTP_SERVER.getUrl());
		url.append(paramJson.toString());
		return url.toString();
	}

	/**
	 * Sends the user id and token that UserSettings holds at the moment of the call.
	 */
	public static String getAuthUrl() {
		JSONObject paramJson = baseParams();
		try {
			paramJson.put("FuncTag", 10003005);
			paramJson.put("userId", UserSettings.getInstance().getUserId());
			paramJson.put("token", UserSettings.getInstance().getToken());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StringBuilder url = new StringBuilder();
		url.append(LegacyServerUrl.HTTP_SERVER.getUrl());
		url.append(paramJson.toString());
		return url.toString();
	}

	/**
	 * Picks one of two signed shapes by type. Types -4 to -2 send uid as "up" under FuncTag
	 * 80010602, and types 1 to 4 and 20 send a loginType with an encoded "uuid" and an optional
	 * "unionid" under FuncTag 80010601. Any other type returns only the server base URL. For
	 * example, type 3 takes the second branch and the JSON carries loginType 3.
	 */
	public static String getLoginUrl(String unionId, String uid, String password,
			int type, boolean isEncrypted) {
		String url = null;
		String model = Build.MODEL;
		try {
			// The encoded model goes into the JSON, but the signature strings below join the raw
			// Build.MODEL.
			model = URLEncoder.encode(model, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		switch (type) {
		case -4:
		case -3:
		case -2:
		{
			String preSv = null;
			StringBuilder md5 = null;			
			String sv = null;
			JSONObject param = new JSONObject();
			// When isEncrypted is set, uid is replaced by its combination with the password, and
			// that value is both signed and sent as "up".
			if (isEncrypted) {
				uid = CommonUtils.encryptCredentials(uid, password);
			}
			// Mirrors the JSON fields below, in the same order, as joined key:value pairs with no
			// separator, so changing either side changes what the signature covers.
			preSv = "a:" + AppSettings.environment + "c:" + GamePreferences.getInstance().getChannel();
			if (!TextUtils.isEmpty(GamePreferences.getInstance().getDeviceId())) {
				preSv += "deviceUId:" + GamePreferences.getInstance().getDeviceId();
			}
			// putEncodedInfo also receives the JSON object, and its returned string replaces
			// preSv, so its text sits between the device id and FuncTag.
			preSv = DeviceInfoUtils.putEncodedInfo(param, preSv,
					"ed");
			preSv += "FuncTag:" + 80010602;
			if (!TextUtils.isEmpty(CommonUtils.getDeviceId2())) {
				preSv += "imei:" + CommonUtils.getDeviceId2();
			}
			preSv += "model:" + Build.MODEL;
			preSv += "platform:" + 2;
			// The text ends with the bare "up:" key, and uid is passed to EncodeMD5 as a separate
			// argument.
			preSv += "up:";
			md5 = new StringBuilder(preSv);
			sv = EncodeString.EncodeMD5(md5.toString(), uid);
			try {
				param.put("a", AppSettings.environment);
				param.put("c", Integer.valueOf(GamePreferences.getInstance().getChannel()));
				if (!TextUtils.isEmpty(GamePreferences.getInstance().getDeviceId())) {
					param.put("deviceUId",
							GamePreferences.getInstance().getDeviceId());
				}
				param.put("FuncTag",
						80010602);
				if (!TextUtils.isEmpty(CommonUtils.getDeviceId2())) {
					param.put("imei", CommonUtils.getDeviceId2());
				}
				param.put("model", model);
				param.put("platform", 2);
				param.put("up", uid);
				param.put("sv", sv);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			url = LegacyServerUrl.HTTP_SERVER.getUrl() + param.toString();
		}
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 20:
		{
			JSONObject param = new JSONObject();
			try {
				param.put("a", AppSettings.environment);
				param.put("c", Integer.valueOf(GamePreferences.getInstance().getChannel()));
				// Only null is tested here, so an empty device id is still added and signed, while
				// the -4 to -2 branch skips empty ones.
				if (GamePreferences.getInstance().getDeviceId() != null)
					param.put("deviceUId",
							GamePreferences.getInstance().getDeviceId());
				if (!TextUtils.isEmpty(CommonUtils.getDeviceId2()))
					param.put("imei", CommonUtils.getDeviceId2());
				param.put("FuncTag", 80010601);
				param.put("loginType", type);
				param.put("model", model);
				param.put("platform", 2);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String preMd5 = "a:" + AppSettings.environment + "c:" + GamePreferences.getInstance().getChannel();
			if (GamePreferences.getInstance().getDeviceId() != null) {
				preMd5 += "deviceUId:" + GamePreferences.getInstance().getDeviceId();
			}
			preMd5 = DeviceInfoUtils.putEncodedInfo(param, preMd5,
					"ed");
			preMd5 += "FuncTag:" + 80010601;
			if (!TextUtils.isEmpty(CommonUtils.getDeviceId2()))
				preMd5 += "imei:" + CommonUtils.getDeviceId2();
			preMd5 += "loginType:" + type;
			preMd5 += "model:" + Build.MODEL;
			preMd5 += "platform:" + 2;
			// If uid is empty, subStrId stays null and that null is passed to
			// EncodeUserNameAndPassword below.
			String subStrId = null;
			try {
				if (!TextUtils.isEmpty(uid)) {

					subStrId = "uuid=" + URLEncoder.encode(uid, "UTF-8");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				// On an encoding failure the break leaves the switch with url still null, so the
				// method returns null.
				break;
			}
			// The unionid becomes "unionid=" plus its URL-encoded value, is passed through
			// EncodeUserNameAndPassword, and the same result goes into both the signed text and
			// the JSON.
			if (!TextUtils.isEmpty(unionId)) {
				try {
					String subStrName = "unionid=" + URLEncoder.encode(unionId, "UTF-8");
					preMd5 += "unionid:" + EncodeString.EncodeUserNameAndPassword(subStrName);
					param.put("unionid", EncodeString.EncodeUserNameAndPassword(subStrName));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			uid = EncodeString.EncodeUserNameAndPassword(subStrId);

			// "uuid:" closes the signed text, and the encoded uid passed beside it is the same
			// value put as "uuid" just after.
			String sv = EncodeString.EncodeMD5(preMd5 + "uuid:", uid);
			try {
				param.put("uuid", uid);
				param.put("sv", sv);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			url = LegacyServerUrl.HTTP_SERVER.getUrl() + param.toString();

		}
			break;
		default:
			url = LegacyServerUrl.HTTP_SERVER.getUrl();
			break;
		}
		return url;
	}

	/**
	 * Builds the signed register request under FuncTag 80010603 from the profile, the channel, the
	 * device id, an optional unionid and a positive stored user id. The signed text repeats the
	 * JSON fields in order. If URL-encoding the uid fails, it returns null.
	 */
	public static String getRegisterUrl(BaseUserInfo userInfo) {
		String str = null;
		LogUtils2.debug("REGISTER URL MAKE", "start url make - gender : " + userInfo.gender  +" | name : "  + userInfo.nickname + " | profileImageUrl : " + userInfo.photo );
		try {
			// The uuid text is built only when unionId is non-empty; otherwise str stays null when
			// it is encoded below.
			if (!TextUtils.isEmpty(userInfo.unionId)) {
				str = "uuid=" + URLEncoder.encode(userInfo.uid, "UTF-8");
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return str;
		}

		JSONObject obj = new JSONObject();
		String uid = EncodeString.EncodeUserNameAndPassword(str);
		String preSv = null;
		StringBuilder md5 = null;
		preSv = "a:" + AppSettings.environment + "c:" + GamePreferences.getInstance().getChannel();
		preSv += "channel:" + GamePreferences.getInstance().getChannel();
		if (GamePreferences.getInstance().getDeviceId() != null)
			preSv += "deviceUId:" + GamePreferences.getInstance().getDeviceId();
		preSv = DeviceInfoUtils.putEncodedInfo(obj, preSv, "ed");
		// Gender is always signed, nickname only when non-empty, and photo only when non-null. The
		// nickname is signed raw but sent URL-encoded.
		preSv += "FuncTag:" + 80010603 + "gender:" + userInfo.gender;
		if(!TextUtils.isEmpty(userInfo.nickname))
			preSv += "nickname:" + userInfo.nickname;
		preSv += "openPlatform:" + userInfo.getOpenPlatform();
		if(userInfo.photo != null)
			preSv += "photo:" + userInfo.photo;
		preSv += "platform:" + 2;
		if (!TextUtils.isEmpty(userInfo.unionId)) {
			try {
				preSv += "unionid:" + EncodeString.EncodeUserNameAndPassword("unionid=" + URLEncoder.encode(userInfo.unionId, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// A stored user id of 0 or less is left out of both the signed text and the JSON.
		if(GamePreferences.getInstance().getUserId() > 0)
			preSv += "userId:" + GamePreferences.getInstance().getUserId();
		preSv += "uuid:";
		md5 = new StringBuilder(preSv);
		String sv = EncodeString.EncodeMD5(md5.toString(), uid);
		LogUtils2.debug("REGISTER URL MAKE", "pre md5 sv | " + md5);
		// The sv sent is this byte-based result, taken over the signed text's bytes in the
		// platform default charset.
		sv = EncodeString.EncodeMD5ByByte(md5.toString().getBytes(),uid);
		try {
			obj.put("a", AppSettings.environment);
			obj.put("c", Integer.valueOf(GamePreferences.getInstance().getChannel()));
			obj.put("channel", Integer.valueOf(GamePreferences.getInstance().getChannel()));
			// Put without a null check, although the signed text includes it only when non-null;
			// org.json drops a key whose value is put as null.
			obj.put("deviceUId", GamePreferences.getInstance().getDeviceId());
			obj.put("FuncTag", 80010603);
			obj.put("gender", userInfo.gender);
			try {
				if(!TextUtils.isEmpty(userInfo.nickname))
					
				obj.put("nickname",URLEncoder.encode(userInfo.nickname, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			obj.put("openPlatform", userInfo.getOpenPlatform());
			obj.put("photo", userInfo.photo);
			obj.put("platform", 2);	
			if(!TextUtils.isEmpty(userInfo.unionId)){
				try {
					obj.put("unionid", EncodeString.EncodeUserNameAndPassword("unionid=" + URLEncoder.encode(userInfo.unionId, "UTF-8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			if(GamePreferences.getInstance().getUserId() > 0){
				obj.put("userId", GamePreferences.getInstance().getUserId());				
			}			
			obj.put("uuid", uid);
			obj.put("sv", sv);
		} catch (JSONException e) {
			e.printStackTrace();			
		}
		str = LegacyServerUrl.HTTP_SERVER.getUrl() + obj.toString();
		return str;
	}

	/**
	 * The signed text ends in "verifyCode:", and the code itself is the second argument to
	 * EncodeMD5. The phone number goes in unencoded in both the text and the JSON.
	 */
	public static String getVerifyCodeUrl(String phone, String code) {
		String preSv = null;
		StringBuilder md5 = null;
		String sv = null;
		preSv = "a:" + AppSettings.environment + "c:" + GamePreferences.getInstance().getChannel();
		preSv += "FuncTag:" + 80010605 + "phoneNum:" + phone
				+ "platform:" + 2 + "verifyCode:";
		md5 = new StringBuilder(preSv);
		sv = EncodeString.EncodeMD5(md5.toString(), code);
		JSONObject param = new JSONObject();
		try {
			param.put("FuncTag", 80010605);
			param.put("phoneNum", phone);
			param.put("verifyCode", code);
			param.put("platform", 2);
			param.put("sv", sv);
			param.put("a", AppSettings.environment);
			param.put("c", Integer.valueOf(GamePreferences.getInstance().getChannel()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StringBuilder url = new StringBuilder();
		url.append(LegacyServerUrl.HTTP_SERVER.getUrl());
		url.append(param.toString());
		return url.toString();
	}

	/**
	 * Queries the user id given by the caller under FuncTag 80010501.
	 */
	public static String getUserUrl(long userId) {
		JSONObject param = baseParams();
		try {
			param.put("FuncTag", 80010501);
			param.put("userId", userId);
			param.put("a", AppSettings.environment);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StringBuilder url = new StringBuilder();
		url.append(LegacyServerUrl.HTTP_SERVER.getUrl());
		url.append(param.toString());
		return url.toString();
	}

	/**
	 * Pairs the user id stored in GamePreferences with the room id under FuncTag 80014004.
	 */
	public static String getRoomMemberUrl(long roomID) {
		JSONObject param = baseParams();
		try {
			param.put("FuncTag", 80014004);
			param.put("userId", GamePreferences.getInstance().getUserId());
			param.put("roomId", roomID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StringBuilder url = new StringBuilder();
		url.append(LegacyServerUrl.HTTP_SERVER.getUrl());
		url.append(param.toString());
		return url.toString();
	}

	public static String getRoomEnterUrl(long roomID) {
		JSONObject param = baseParams();
		try {
			param.put("FuncTag", 80014001);
			param.put("roomId", roomID);
			param.put("userId", GamePreferences.getInstance().getUserId());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		StringBuilder url = new StringBuilder();
		url.append(LegacyServerUrl.HTTP_SERVER.getUrl());
		url.append(param.toString());
		return url.toString();
	}

	public static String getUserRoomUrl(long userId, long roomId) {
		JSONObject param = baseParams();
		try {
			param.put("FuncTag", 80012001);
			param.put("userId", userId);
			param.put("roomId", roomId);
			param.put("a", AppSettings.environment);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StringBuilder url = new StringBuilder();
		url.append(LegacyServerUrl.HTTP_SERVER.getUrl());
		url.append(param.toString());
		return url.toString();
	}

	/**
	 * Its FuncTag 80013001 equals RoomStateRequest's request code.
	 */
	public static String getRoomStateUrl(long roomId) {
		JSONObject paramJson = baseParams();
		try {
			paramJson.put("FuncTag", 80013001);
			paramJson.put("roomId", roomId);
			paramJson.put("userId", GamePreferences.getInstance().getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StringBuilder url = new StringBuilder();
		url.append(LegacyServerUrl.HTTP_SERVER.getUrl());
		url.append(paramJson.toString());
		return url.toString();
	}

	/**
	 * The user id comes from UserSettings and the token from GamePreferences.
	 */
	public static String getPlaybackVideoDetailUrl(long videoId) {
		JSONObject param = baseParams();
		try {
			param.put("FuncTag", 80015003);
			param.put("userId", UserSettings.getInstance().getUserId());
			param.put("token", GamePreferences.getInstance().getToken());
			param.put("videoId",videoId);			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StringBuilder url = new StringBuilder();
		url.append(LegacyServerUrl.HTTP_SERVER.getUrl());
		url.append(param.toString());
		return url.toString();
	}

	/**
	 * Sends the current UserSettings user as "userId" and the caller's id as "sendUserId".
	 */
	public static String getSendUserUrl(long sendUserId) {
		JSONObject param = baseParams();
		try {
			param.put("FuncTag", 80010019);
			param.put("userId", UserSettings.getInstance().getUserId());
			param.put("sendUserId", sendUserId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StringBuilder url = new StringBuilder();
		url.append(LegacyServerUrl.HTTP_SERVER.getUrl());
		url.append(param.toString());
		return url.toString();
	}


}
