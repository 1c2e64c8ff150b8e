/*
 * Handles a password-retrieval response that also logs the user in. With TagCode 0 it parses
 * loginResult into a UserLoginInfo and notes whether the user id differs from the stored one. It
 * writes token, nickname, money, phone, username and password flag into GamePreferences. It then
 * takes userId and password from the decoded udpd, stores them and saves the credential string
 * encryptCredentials builds from them. An exception after the TagCode is read still returns that
 * TagCode.
 */
package com.galmeto.game.room.parser;

import com.galmeto.game.GamePreferences;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.struct.PhotoAlbum;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

import org.json.JSONObject;

/**
 * 找回密码
 * 
 *
 */
public class RetrievePasswordParser extends BaseParser {

	private final String userIdKey = "userId";
	private final String passwordKey = "password";
	private final String phoneNumKey = "phoneNum";
	private final String noPwdKey = "noPwd";
	private final String areaKey = "area";
	private final String couponCountKey = "couponCount";
	private String nickname;
	private long userId;
	private String password;
	private UserLoginInfo loginInfo; 
	private boolean loginFlag;
	private String token;
	private long money = 0 ;
	private boolean accountChanged = false;

	/**
	 * Clears password, userId and the login info. token, nickname, money and accountChanged keep
	 * their values.
	 */
	public void reset() {
		password = null;
		json = null;
		userId = 0;
		if (loginInfo != null) {
			loginInfo.release();
		}
		loginInfo = null;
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
                    // A missing loginResult throws to the outer catch, which also skips the udpd
                    // step below.
                    JSONObject loginResult = json.getJSONObject("loginResult");
                    if (loginResult != null) {
                        loginInfo = new UserLoginInfo(false);
                        loginInfo.parse(loginResult.toString());
                        if (loginInfo.getProfile().getUserId() != GamePreferences.getInstance().getUserId()) {
                            // Set only to true and never reset to false, so once a different user
                            // id is seen it stays true for this parser instance.
                            accountChanged = true;
                        }
                        token = readString(loginResult,"token");
                        // Empty strings count as missing and leave the stored token untouched;
                        // nickname below follows the same rule.
                        if (token != null && !token.equalsIgnoreCase("")) {
                            GamePreferences.getInstance().setToken(token);
                        }
                        nickname = readString(loginResult,"nickname");
                        if (nickname != null && !nickname.equalsIgnoreCase("")) {
                            GamePreferences.getInstance().setNickname(nickname);
                        }
                        money = readLong(loginResult,"money");
                        // Money, phone, username and the password flag are written
                        // unconditionally, so these preferences are overwritten even when the
                        // fields are absent.
                        GamePreferences.getInstance().setMoney(money);
                        GamePreferences.getInstance().setPhoneNumber(readString(loginResult, phoneNumKey));
                        GamePreferences.getInstance().setUsername(readString(loginResult, "username"));
                        GamePreferences.getInstance().setHasPassword(!readBoolean(loginResult,noPwdKey));
                        if (loginResult.has(areaKey)) {
                            loginResult.getInt(areaKey);
                        }
                    }
					
					// When decodeCredentials yields null, nothing below runs, and the stored user
					// id and password stay unchanged.
					JSONObject pwdJson = CommonUtils.decodeCredentials(getString("udpd"));
					if(pwdJson != null){
						userId = readLong(pwdJson, userIdKey);
						password = readString(pwdJson, passwordKey);
						GamePreferences.getInstance().setUserId(userId);
						GamePreferences.getInstance().setPassword(password);

						// The user id is converted to its decimal string before it is combined
						// with the password.
						String credential = CommonUtils.encryptCredentials("" + userId, password);
						GamePreferences.getInstance().setCredentials(credential);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public long getUserId() {
		return userId;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * Logs and returns null when no successful parse has built the login info, or when reset has
	 * released it.
	 */
	public PhotoAlbum getLoginInfo() {
		if (loginInfo != null)
			return loginInfo.getProfile();
		else {
			LogUtils2.error("RetrievePasswordParser", "loginResult is empty!!");
			return null;
		}
	}

	public boolean getLoginFlag() {
		return loginFlag;
	}
}
