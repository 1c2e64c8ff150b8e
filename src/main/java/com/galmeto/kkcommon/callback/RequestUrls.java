/*
 * Builds request URLs for the app's HTTP API. Most methods fill a JSONObject with a numeric
 * FuncTag, platform 2 and values read from UserSettings and AppSettings, then append the object's
 * JSON text, unencoded, straight after a base address taken from ConfigManager2, LegacyServerUrl
 * or ServerUrl. Some methods also add an "sv" field from EncodeString.EncodeMD5 over a string of
 * key:value pairs joined with no separators, passing the last key's value as a second argument.
 * Everything is static and keeps no state of its own, so each call reflects whatever the settings
 * singletons hold at that moment. JSON and number-parsing errors are only printed, and whatever
 * was filled in is still returned.
 */
package com.galmeto.kkcommon.callback;

import android.text.TextUtils;

import com.galmeto.engine.utils.EncodeString;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.config.ConfigManager2;
import com.galmeto.kkcommon.net.FuncTags;
import com.galmeto.kkcommon.net.LegacyServerUrl;
import com.galmeto.kkcommon.net.ServerUrl;
import com.galmeto.kkcommon.struct.IdentityInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RequestUrls
{
	/**
	 * Shared starting object with platform, "a" and, when the extra text parses as an integer,
	 * "c". roomStatusUrl, the identity builders and familyInfoUrl add their own fields on top of
	 * it.
	 */
	private static JSONObject baseParams()
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put("platform", 2);
			jsonObject.put("a", AppSettings.environment);
			try {
				// Integer.valueOf throws NumberFormatException for text that is not a whole
				// number, including null or empty text. The inner catch means only "c" is dropped,
				// while platform and "a" stay in the object.
				jsonObject.put("c", Integer.valueOf(UserSettings.getInstance().getExtraTextA()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	/**
	 * Room status query without token or userId, built on baseParams.
	 */
	public static String roomStatusUrl(long roomId)
	{
		JSONObject jsonObject = baseParams();
		try
		{
			jsonObject.put("FuncTag", 60001002);
			jsonObject.put("roomId", roomId);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		// The JSON text follows the base address with no separator or URL encoding. For example,
		// base + {"platform":2,...,"roomId":42}; key order inside the braces is whatever
		// JSONObject produces.
		return ConfigManager2.getInstance().getServerUrl() + jsonObject.toString();
	}
	
	/**
	 * Builds a plain query string instead of JSON, with the room id written directly after
	 * getAddress(). With roomId 42 and userId 7, the result is address +
	 * "42&userId=7&platform=2&softVersion=" + serverPort + "&appId=" + environment. If anything
	 * throws, the empty catch leaves the result as "".
	 */
	public static String roomLinkUrl(final long roomId)
	{
		String roomUrl ="";
		try
		{
			StringBuilder roomBuilder = new StringBuilder();
			roomBuilder.append(ConfigManager2.getInstance().getAddress()).append(String.valueOf(roomId))
						.append("&userId=").append(String.valueOf(UserSettings.getInstance().getUserId()))
						.append("&platform=").append(String.valueOf(2))
						.append("&softVersion=").append(String.valueOf(AppSettings.serverPort))
						.append("&appId=").append(AppSettings.environment);
			roomUrl = roomBuilder.toString();
		}
		catch(Exception e)
		{
		}
		return roomUrl;
	}
	
	/**
	 * Builds its own object rather than calling baseParams but sets the same platform, "a" and
	 * "c". The logged-in user's id goes in "userId", and the argument goes in "followedIds".
	 */
	public static String followListUrl(final long myUserId)
	{
		JSONObject jsonObject = new JSONObject();
		
		try
		{
			jsonObject.put("a", AppSettings.environment);
			try {
				jsonObject.put("c", Integer.valueOf(UserSettings.getInstance().getExtraTextA()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			jsonObject.put("FuncTag", 10003001);
			jsonObject.put("platform", 2);
			jsonObject.put("userId", UserSettings.getInstance().getUserId());
			jsonObject.put("token", UserSettings.getInstance().getToken());
			// The myUserId argument is the value sent as followedIds.
			jsonObject.put("followedIds", myUserId);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return ConfigManager2.getInstance().getServerUrl() + jsonObject.toString();
	}
	
	/**
	 * 上传crash日志
	 */
	public static String crashUploadUrl()
	{
		// Only builder that uses a fixed host. It carries just userId as a query parameter, with
		// no JSON or signature.
		StringBuilder paramBuilder = new StringBuilder();
		paramBuilder.append("userId=").append(UserSettings.getInstance().getUserId());
		return "http://crash-upload.example:8080/service/uploadCrash.action?"+paramBuilder.toString();
	}
	
	/**
	 * Picture upload request, with the caller's pictureType sent as is alongside the user's token.
	 */
	public static String uploadPictureUrl(final int pictureType)
	{
		JSONObject jsonObject = new JSONObject();
		
		try
		{
			jsonObject.put("FuncTag", 10004001);
			jsonObject.put("userId", UserSettings.getInstance().getUserId());
			jsonObject.put("token", UserSettings.getInstance().getToken());
			jsonObject.put("pictureType", pictureType);
			jsonObject.put("platform", 2);
			jsonObject.put("a", AppSettings.environment);
			try {
				jsonObject.put("c", Integer.valueOf(UserSettings.getInstance().getExtraTextA()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return ConfigManager2.getInstance().getServerUrl() + jsonObject.toString();
	}
	
	/**
	 * Signed request. The signature covers the same fields sent in the JSON, apart from "sv"
	 * itself.
	 */
	public static String sendIdUrl(final long roomId, final String sendId)
	{
		JSONObject sendObject = new JSONObject();
		
		StringBuilder baseValueBuilder = new StringBuilder();
		// Keys follow case-insensitive alphabetical order and are glued with no separators. For
		// roomId 5 and sendId "x", the text is
		// "a:<env>FuncTag:<SEND_ID>platform:2roomId:5sendId:xtoken:<token>userId:". The user id is
		// passed separately to EncodeMD5, not appended. Changing a sent value here without
		// changing the JSON below, or the reverse, makes them disagree.
		baseValueBuilder.append("a:").append(AppSettings.environment)
		.append("FuncTag:").append(FuncTags.SEND_ID)
		.append("platform:").append(2)
				.append("roomId:").append(roomId)
				.append("sendId:").append(sendId)
				.append("token:").append(UserSettings.getInstance().getToken())
				.append("userId:");
		String sv = EncodeString.EncodeMD5(baseValueBuilder.toString(),String.valueOf(UserSettings.getInstance().getUserId()));
		
		try
		{
			sendObject.put("a", AppSettings.environment);
			sendObject.put("FuncTag", FuncTags.SEND_ID);
			sendObject.put("platform", 2);
			sendObject.put("roomId", roomId);
			sendObject.put("sendId", sendId);
			sendObject.put("token", UserSettings.getInstance().getToken());
			sendObject.put("userId", UserSettings.getInstance().getUserId());
			sendObject.put("sv", sv);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return ConfigManager2.getInstance().getServerUrl()+sendObject.toString();
	}
	
	/**
	 * 获取房间信息
	 * @param roomId 房间ID
	 */
	public static String roomUrl(final long roomId)
	{
		// Fetches room info from LegacyServerUrl.getDefaultServerUrl() rather than
		// ConfigManager2's server.
		JSONObject jsonObject = new JSONObject();
		
		try {
			jsonObject.put("a", AppSettings.environment);
			try {
				jsonObject.put("c", Integer.valueOf(UserSettings.getInstance().getExtraTextA()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			jsonObject.put("FuncTag", FuncTags.ROOM_INFO);
			jsonObject.put("token", UserSettings.getInstance().getToken());
			jsonObject.put("platform", 2);
			jsonObject.put("userId", UserSettings.getInstance().getUserId());
			jsonObject.put("roomId", roomId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return LegacyServerUrl.getDefaultServerUrl() + jsonObject.toString();
	}
	
	/**
	 * @param roomId 房间ID
	 */
	public static String roomTagUrl(final long roomId)
	{
		// Room tag query without token or userId.
		JSONObject publicLiveObject = new JSONObject();
		try
		{
			publicLiveObject.put("a", AppSettings.environment);
			try {
				publicLiveObject.put("c", Integer.valueOf(UserSettings.getInstance().getExtraTextA()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			publicLiveObject.put("FuncTag", FuncTags.ROOM_TAG);
			publicLiveObject.put("platform", 2);
			publicLiveObject.put("roomId", roomId);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return ConfigManager2.getInstance().getServerUrl() + publicLiveObject.toString();
	}
	
	/**
	 * 送礼接口
	 * @param giftId 礼物的ID
	 * @param giftPrice 礼物的价格
	 * @param giftCount 礼物的数量
	 */
	public static String sendGiftUrl(final long roomId, final int giftId, final long giftPrice, final int giftCount, final long giftToId, final int giftTimes)
	{
		// giftPrice is sent as "amount", giftToId as "actorCoffers" and giftTimes as "sendSpeak".
		// The result goes to the legacy default server.
		JSONObject giftObject = new JSONObject();
		try {
			giftObject.put("giftId", giftId);
			try {
				giftObject.put("c", Integer.valueOf(UserSettings.getInstance().getExtraTextA()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			giftObject.put("FuncTag", FuncTags.SEND_GIFT);
			giftObject.put("token", UserSettings.getInstance().getToken());
			giftObject.put("platform", 2);
			giftObject.put("userId", UserSettings.getInstance().getUserId());
			giftObject.put("roomId", roomId);
			giftObject.put("amount", giftPrice);
			giftObject.put("count", giftCount);
			giftObject.put("actorCoffers", giftToId);
			giftObject.put("sendSpeak", giftTimes);
			giftObject.put("a", AppSettings.environment);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return LegacyServerUrl.getDefaultServerUrl() + giftObject.toString();
	}

	/**
	 * "usermob" is added only when the argument is non-null and non-empty. openLimit is always 1
	 * here, while flowUrl sends 0.
	 */
	public static String usermobUrl(String usermob){
		JSONObject usermobObject = new JSONObject();
		try {
			usermobObject.put("a", AppSettings.environment);
			try {
				usermobObject.put("c", Integer.valueOf(UserSettings.getInstance().getExtraTextA()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			usermobObject.put("FuncTag",20000005);
			if (!TextUtils.isEmpty(usermob)){
				usermobObject.put("usermob",usermob);
			}
			usermobObject.put("openLimit",1);
			usermobObject.put("platform", 2);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ServerUrl.HTTP_SERVER.getUrl() + usermobObject.toString();
	}

	/**
	 * 用于推流cdn使用
	 */
	public static String flowUrl(long roomId,String rtmpUrl,String hlsUrl,String usermob){

		// the decoded value only goes into the signature; the request keeps the raw one
		String decodedUsermob;
		try {
			// UTF-8 is a charset Java must support, so the fallback to the raw value only
			// satisfies the checked exception.
			decodedUsermob = URLDecoder.decode(usermob,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			decodedUsermob = usermob;
		}
		// rtmpUrl always goes first. hlsUrl is added only if it is non-empty, so the array holds
		// one or two entries, for example ["rtmp-url"] or ["rtmp-url","hls-url"].
		JSONArray flowUrlArray = new JSONArray();
		flowUrlArray.put(rtmpUrl);
		if (!TextUtils.isEmpty(hlsUrl)){
			flowUrlArray.put(hlsUrl);
		}
		StringBuilder baseValueBuilder = new StringBuilder();
		// The signed text uses the array's string form and the raw extra text. The JSON below
		// sends flowurl as that same string, not as a nested array.
		baseValueBuilder.append("a:").append(AppSettings.environment)
				.append("c:").append(UserSettings.getInstance().getExtraTextA())
				.append("flowurl:").append(flowUrlArray.toString())
				.append("FuncTag:").append(20000004)
				.append("openLimit:").append(0)
				.append("platform:").append(2)
				.append("roomId:").append(roomId)
				.append("usermob:");
		// The usermob pair ends the signed text, with its decoded value passed as the second
		// argument.
		String sv = EncodeString.EncodeMD5(baseValueBuilder.toString(),decodedUsermob);
		JSONObject usermobObject = new JSONObject();
		try {
			usermobObject.put("a", AppSettings.environment);
			try {
				usermobObject.put("c", Integer.valueOf(UserSettings.getInstance().getExtraTextA()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			usermobObject.put("FuncTag",20000004);
			usermobObject.put("roomId",roomId);
			// Put as a string so the value matches the text that was signed.
			usermobObject.put("flowurl", flowUrlArray.toString());
			usermobObject.put("usermob",usermob);
			usermobObject.put("openLimit",0);
			usermobObject.put("sv",sv);
			usermobObject.put("platform", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ServerUrl.HTTP_SERVER.getUrl()+usermobObject.toString();
	}

	/**
	 * 分享接口
	 * @param shareId 分享的房间ID
	 * @param shareTo 分享到哪一个平台
	 */
	public static String shareCodeUrl(long shareId,String shareTo,long shareTime){
		// The share code is built once and used both in the signed text and in the request, so
		// both carry the same encoded string.
		JSONObject shareObject = new JSONObject();
		String shareCode = encodedShareParams(shareId,shareTo,shareTime);
		StringBuilder baseValueBuilder = new StringBuilder();
		// Signed key order is FuncTag, platform, shareCode, token, then userId supplied as the
		// second argument, matching the fields sent below.
		baseValueBuilder.append("FuncTag:").append(80010101)
		.append("platform:").append(2)
		.append("shareCode:").append(shareCode)
		.append("token:").append(UserSettings.getInstance().getToken())
		.append("userId:");
		String sv = EncodeString.EncodeMD5(baseValueBuilder.toString(),String.valueOf(UserSettings.getInstance().getUserId()));
		try {
			shareObject.put("FuncTag",80010101);
			shareObject.put("userId",UserSettings.getInstance().getUserId());
			shareObject.put("platform",2);
			shareObject.put("token",UserSettings.getInstance().getToken());
			shareObject.put("shareCode",shareCode);
			shareObject.put("sv",sv);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return LegacyServerUrl.HTTP_SERVER.getUrl()+shareObject.toString();
	}
	
	/**
	 * Packs roomId, shareTime, the current userId and shareTo into JSON. EncodeUserNameAndPassword
	 * then turns that JSON into the single shareCode string.
	 */
	private static String encodedShareParams(long shareId,String shareTo,long shareTime){
		JSONObject shareCodeObject = new JSONObject();
		try {
			shareCodeObject.put("roomId",shareId);
			shareCodeObject.put("shareTime",shareTime);
			shareCodeObject.put("userId",UserSettings.getInstance().getUserId());
			shareCodeObject.put("shareTo",shareTo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return EncodeString.EncodeUserNameAndPassword(shareCodeObject.toString());
	}

	/**
	 * 用户会话检查
	 */
	public static String sessionCheckUrl(){
		// Signed the same way as shareCodeUrl but covers only FuncTag, platform, token and userId.
		// The request goes to LegacyServerUrl.HTTP_SERVER.
		JSONObject sessionObject = new JSONObject();
		StringBuilder baseValueBuilder = new StringBuilder();
		baseValueBuilder.append("FuncTag:").append(80010305)
		.append("platform:").append(2)
		.append("token:").append(UserSettings.getInstance().getToken())
		.append("userId:");
		String sv = EncodeString.EncodeMD5(baseValueBuilder.toString(),String.valueOf(UserSettings.getInstance().getUserId()));
		try {
			sessionObject.put("FuncTag",80010305);
			sessionObject.put("platform",2);
			sessionObject.put("token",UserSettings.getInstance().getToken());
			sessionObject.put("userId",UserSettings.getInstance().getUserId());
			sessionObject.put("sv",sv);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return LegacyServerUrl.HTTP_SERVER.getUrl()+sessionObject.toString();
	}

	public static String identityVerifyUrl(String identityNumber, String realName, String identityPictureFont, String identityPictureOnHand)
	{
		// Starts from baseParams, so platform, "a" and possibly "c" come along with the identity
		// fields passed in.
		JSONObject identityOject = baseParams();
		try
		{
			identityOject.put("FuncTag", FuncTags.IDENTITY_SUBMIT);
			identityOject.put("token", UserSettings.getInstance().getToken());
			identityOject.put("userId", UserSettings.getInstance().getUserId());
			identityOject.put("identityNumber", identityNumber);
			identityOject.put("realName", realName);
			identityOject.put("identityPictureFont", identityPictureFont);
			identityOject.put("identityPictureOnHand", identityPictureOnHand);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return LegacyServerUrl.HTTP_SERVER.getUrl() + identityOject.toString();
	}

	/**
	 * Same FuncTag as identityStatusUrl, but sent to LegacyServerUrl.HTTP_SERVER instead of
	 * ServerUrl.HTTP_SERVER.
	 */
	public static String identityQueryUrl()
	{
		JSONObject identityOject = baseParams();
		try
		{
			identityOject.put("FuncTag", FuncTags.IDENTITY_QUERY);
			identityOject.put("token", UserSettings.getInstance().getToken());
			identityOject.put("userId", UserSettings.getInstance().getUserId());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return LegacyServerUrl.HTTP_SERVER.getUrl() + identityOject.toString();
	}
	
	public static String identityStatusUrl()
	{
		JSONObject identityStatusOject = baseParams();
		try
		{
			identityStatusOject.put("FuncTag", FuncTags.IDENTITY_QUERY);
			identityStatusOject.put("token", UserSettings.getInstance().getToken());
			// Puts the same AppSettings.environment value that baseParams already set, so the key
			// is overwritten with an equal value.
			identityStatusOject.put("a", AppSettings.environment);
			identityStatusOject.put("userId", UserSettings.getInstance().getUserId());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return ServerUrl.HTTP_SERVER.getUrl() + identityStatusOject.toString();
	}
	
	/**
	 * The caller chooses the FuncTag, so this one builder serves several identity operations with
	 * the same payload shape.
	 */
	public static String identitySubmitUrl(IdentityInfo identityInfo, int funcTag)
	{
		JSONObject identityOject = baseParams();
		try
		{
			identityOject.put("FuncTag", funcTag);
			identityOject.put("token", UserSettings.getInstance().getToken());
			identityOject.put("a", AppSettings.environment);
			identityOject.put("userId", UserSettings.getInstance().getUserId());
			identityOject.put("platform", 2);
			try
			{
				// realName is URL-encoded as UTF-8 before being placed in the JSON. If encoding
				// threw, the field would be left out.
				identityOject.put("realName", URLEncoder.encode(identityInfo.realName, "UTF-8"));
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			identityOject.put("gender", identityInfo.gender);
			identityOject.put("identityNumber", identityInfo.identityNumber);
			identityOject.put("identityPictureOnHand", identityInfo.identityPictureOnHand);
			// The front and back pictures, mobile, QQ and WeChat numbers are added only when
			// non-empty. gender, identityNumber, identityPictureOnHand and operatorId are put
			// every time.
			if (!TextUtils.isEmpty(identityInfo.identityPictureFont))
			{
				identityOject.put("identityPictureFont", identityInfo.identityPictureFont);
			}
			
			if (!TextUtils.isEmpty(identityInfo.identityPictureBack))
			{
				identityOject.put("identityPictureBack", identityInfo.identityPictureBack);
			}
			
			if (!TextUtils.isEmpty(identityInfo.mobile))
			{
				identityOject.put("mobile", identityInfo.mobile);
			}
			
			if (!TextUtils.isEmpty(identityInfo.qqNumber))
			{
				identityOject.put("qqNumber", identityInfo.qqNumber);
			}
			
			if (!TextUtils.isEmpty(identityInfo.wechatNumber))
			{
				identityOject.put("wechatNumber", identityInfo.wechatNumber);
			}
			identityOject.put("operatorId", identityInfo.operatorId);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return ServerUrl.HTTP_SERVER.getUrl() + identityOject.toString();
	}

	/**
	 * Family lookup on top of baseParams; "a" is put again with the same value.
	 */
	public static String familyInfoUrl(int familyId)
	{
		JSONObject familyInfoObject = baseParams();
		try
		{
			familyInfoObject.put("FuncTag", 20010506);
			familyInfoObject.put("token", UserSettings.getInstance().getToken());
			familyInfoObject.put("a", AppSettings.environment);
			familyInfoObject.put("userId", UserSettings.getInstance().getUserId());
			familyInfoObject.put("familyId", familyId);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return ServerUrl.HTTP_SERVER.getUrl() + familyInfoObject.toString();
	}

	/**
	 * Paged room list: start and count pass straight through with no range checks, and the request
	 * sends no token.
	 */
	public static String roomListUrl(final long roomId, int start, int count){
		JSONObject roomListObject = new JSONObject();
		try {
			roomListObject.put("FuncTag", 80010009);
			roomListObject.put("platform",2);
			roomListObject.put("roomId", roomId);
			roomListObject.put("userId", UserSettings.getInstance().getUserId());
			roomListObject.put("start", start);
			roomListObject.put("count", count);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return LegacyServerUrl.HTTP_SERVER.getUrl() + roomListObject.toString();
	}


	/**
	 * Same shape as roomListUrl but with a different FuncTag, paging over a room's members.
	 */
	public static String roomMembersUrl(final long roomId, int start, int count){
		JSONObject roomMembersObject = new JSONObject();
		try {
			roomMembersObject.put("FuncTag", 80010010);
			roomMembersObject.put("platform",2);
			roomMembersObject.put("roomId", roomId);
			roomMembersObject.put("userId", UserSettings.getInstance().getUserId());
			roomMembersObject.put("start", start);
			roomMembersObject.put("count", count);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return LegacyServerUrl.HTTP_SERVER.getUrl() + roomMembersObject.toString();
	}

	//短视频上传
	public static String videoUploadUrl(){

		// Upload request with fixed mimeType, resumeUp and vframeSeconds values of 1, plus the
		// user's token.
		JSONObject publicLiveObject = new JSONObject();
		try {
			publicLiveObject.put("FuncTag", 20002050);
			publicLiveObject.put("platform", 2);
			publicLiveObject.put("userId", UserSettings.getInstance().getUserId());
			publicLiveObject.put("mimeType", 1);
			publicLiveObject.put("resumeUp", 1);
			publicLiveObject.put("vframeSeconds", 1);
			publicLiveObject.put("token",UserSettings.getInstance().getToken());
			publicLiveObject.put("a",AppSettings.environment);
			try {
				publicLiveObject.put("c", Integer.valueOf(UserSettings.getInstance().getExtraTextA()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ServerUrl.HTTP_SERVER.getUrl() + publicLiveObject.toString();

	}

	/**
	 * The extra text is parsed twice and sent as both "c" and "channel". Each parse has its own
	 * catch, so a bad value drops both keys but the request is still returned.
	 */
	public static String channelUrl(){
		JSONObject giftObject = new JSONObject();
		try {
			giftObject.put("a", AppSettings.environment);
			try {
				giftObject.put("c", Integer.valueOf(UserSettings.getInstance().getExtraTextA()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			giftObject.put("FuncTag", 10007006);
			giftObject.put("userId", UserSettings.getInstance().getUserId());
			try {
				giftObject.put("channel", Integer.valueOf(UserSettings.getInstance().getExtraTextA()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			giftObject.put("platform", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ConfigManager2.getInstance().getServerUrl() + giftObject.toString();
	}
}
