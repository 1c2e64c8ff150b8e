/*
 * Parses a normal login response. With TagCode 0 it keeps the token and RI counters, and a
 * UserLoginInfo built from the same JSON. It pushes member state, phone, username, password flags
 * and room type into GamePreferences. It also builds a WechatLoginBean from an optional redPacket
 * object and hands any userMedal string to JsonResponseParser. The result is the TagCode, or -1
 * when it is missing; getUserInfo needs a successful parse to have created loginInfo.
 */
package com.galmeto.game.room.parser;

import com.galmeto.game.GamePreferences;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.JsonResponseParser;
import com.galmeto.kkcommon.struct.PhotoAlbum;
import com.galmeto.kkcommon.struct.WechatLoginBean;
import com.galmeto.kkcommon.util.LogUtils2;

import org.json.JSONObject;

/**
 * 
 * 登录
 * 
 *
 */
public class LoginParser extends BaseParser {

	private String token;
	private UserLoginInfo loginInfo;
	private int riCount;
	private int riGiftTotal;
	private WechatLoginBean redPacket;
	//是否是默认密码
	private boolean defaultPwd;
	
	private final String tokenKey = "token"; 
	private final String riCountKey = "RICount"; 
	private final String riGiftTotalKey = "RIGiftTotal"; 
	private final String phoneNumKey = "phoneNum";
	private final String noPwdKey = "noPwd";
	private final String areaKey = "area";
	private final String defPwdKey = "defPwd";
	private final String roomModeKey = "roomMode";
	private final String userMedalKey = "userMedal";
	private final String couponCountKey = "couponCount";
	private final String redPacketKey = "redPacket";
	private final String roomTypeKey="roomType";

	/**
	 * Releases the parsed login info and clears token and JSON. riCount, riGiftTotal and redPacket
	 * keep their previous values.
	 */
	public void reset() {
		token = null;
		if (loginInfo != null) {
			loginInfo.release();
		}
		loginInfo = null;
		json = null;
	}

	@Override
	public int parse(String jsonString) {
		int tag = -1;
		try {
			json = new JSONObject(jsonString);
			if (json.has("TagCode")) {
				String tagCode = json.getString("TagCode");
				tag = tagCode != null ? Integer.parseInt(tagCode) : -1;
				if (tag == 0) {
					this.token = getString(tokenKey);
					riCount = getInt2(riCountKey);
					riGiftTotal = getInt2(riGiftTotalKey);

					// UserLoginInfo parses the same raw response a second time. Its profile then
					// drives the member flag: a userFlag of 1 means member, any other value means
					// not.
					loginInfo = new UserLoginInfo(true);
					loginInfo.parse(jsonString);
                    GamePreferences.getInstance().setMemberState(loginInfo.getProfile().getUserFlag()==1);

					String phoneNum = this.getString(phoneNumKey);
					GamePreferences.getInstance().setPhoneNumber(phoneNum);
					
					String username = this.getString("username");
					GamePreferences.getInstance().setUsername(username);
					// noPwd true means the account has no password, so hasPassword is stored as
					// its inverse.
					GamePreferences.getInstance().setHasPassword(!getBoolean(noPwdKey));
					GamePreferences.getInstance().setRoomType(getInt2(roomTypeKey));
					// A defPwd of 1 marks a default password; any other value clears the stored
					// flag.
					GamePreferences.getInstance().setDefaultPassword(getInt2(defPwdKey) == 1);
					
					JSONObject jo=json.optJSONObject(redPacketKey);
					if(jo!=null){
						redPacket=parseRedPacket(jo);
					}
					// redPacket is replaced only when a new object is parsed and is not cleared by
					// reset. A response without redPacket therefore leaves the bean from an
					// earlier parse in place.
					if(redPacket==null){
						LogUtils2.verbose("XYZ LoginParser","bean=null");
					}else{

						LogUtils2.verbose("XYZ LoginParser",redPacket.toString());
					}
					if (json.has(areaKey)) {
						getInt2(areaKey);
					}
					if(json.has(userMedalKey))
					{
						String userMedalStr=json.getString(userMedalKey);
						if(userMedalStr!=null)
						{
							JsonResponseParser.parseMedals(userMedalStr);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tag;
	}
	/**
	 * Builds a fresh WechatLoginBean with empty msg, letter and roomInfo parts, so callers get
	 * non-null parts even when the JSON lacks them. It also replaces the redPacket field. Any
	 * exception is logged and the partly filled bean is still returned.
	 */
	public WechatLoginBean parseRedPacket(JSONObject jo){
		redPacket=new WechatLoginBean();
		redPacket.msg=new WechatLoginBean.MsgInfo();
		redPacket.letter=new WechatLoginBean.LetterInfo();
		redPacket.roomInfo=new WechatLoginBean.RoomInfo();
		try{
			JSONObject msg=jo.optJSONObject("msg");
			if(msg!=null){
				String msgStr=msg.optString("msg","");
				// The message text sits in msg as a nested JSON string, while amount is read from
				// the outer msg object. For example, {"msg":"{\"message\":\"hi\"}","amount":5}
				// yields message "hi" and amount 5. An empty or non-JSON msg string throws, which
				// skips letter and roomInfo.
				JSONObject msgObj=new JSONObject(msgStr);
				if(msgObj!=null) {
					redPacket.msg.setMessage(msgObj.optString("message",""));
					redPacket.msg.setAmount(msg.optInt("amount"));
				}
			}
			JSONObject letter=jo.optJSONObject("letter");
			if(letter!=null){
				redPacket.letter.setRoomId(letter.optInt("roomId"));
			}
			// Unlike letter and msg, roomInfo is read with getJSONObject, which throws when the
			// key is absent. The catch logs it and roomInfo keeps its default values.
			JSONObject roomInfo=jo.getJSONObject("roomInfo");
			if(roomInfo!=null){
				LogUtils2.verbose("XYZ roomInfo = ",roomInfo.toString());

				redPacket.roomInfo.setLiveType(roomInfo.optInt("liveType"));
				LogUtils2.verbose("XYZ roomInfo  LiveType = ",String.valueOf(roomInfo.optInt("liveType")));

				redPacket.roomInfo.setRoomSource(roomInfo.optInt("roomSource"));
				LogUtils2.verbose("XYZ roomInfo  RoomSource = ",String.valueOf(roomInfo.optInt("roomSource")));

				redPacket.roomInfo.setRoomId(roomInfo.optInt("roomId"));
				LogUtils2.verbose("XYZ roomInfo  RoomId = ",String.valueOf(roomInfo.optInt("roomId")));

			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return redPacket;
	}

	public String getToken() {
		return token;
	}

	public PhotoAlbum getUserInfo() {
		return loginInfo.getProfile();
	}

	public boolean getDefaultPwd() {
		return defaultPwd;
	}
	public WechatLoginBean getRedPacket(){
		return redPacket;
	}

}
