/*
 * Parses a WeChat OAuth token response into a UserInfoStruct. The presence of access_token marks
 * success and makes parse return 0. Otherwise parse returns the errcode value. A JSON error,
 * including a missing errcode, yields 103.
 */
package com.galmeto.meshow.room.sns.httpparser;

import org.json.JSONException;
import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.room.struct.UserInfoStruct;

public class WeChatLoginParser extends BaseParser {
	
	private final String accessTokenKey = "access_token";
	private final String expiresInKey = "expires_in";
	private final String refreshTokenKey = "refresh_token";
	private final String openIdKey = "openid";
	private final String scopeKey = "scope";
	private final String errCodeKey = "errcode";
	private final String unionIdKey = "unionid";
	public UserInfoStruct loginResult;

	@Override
	public int parse(String jsonString) {

		int tagCode = -1;
		try{

			// the raw response carries access and refresh tokens, so it is not logged
			LogUtils2.debug("WeChatLoginParser", "===051818 WeChatLoginParser jsonStr received");
			json = new JSONObject(jsonString);

			if(json.has(accessTokenKey)){
				tagCode = 0;
				loginResult = new UserInfoStruct();
				// loginResult receives expiresIn, openId, scope and unionId. The access and
				// refresh tokens are not kept on it.
				loginResult.expiresIn = getInt2(expiresInKey);
				loginResult.openId = getString(openIdKey);
				loginResult.scope = scopeKey;
				loginResult.unionId = getString(unionIdKey);

				LogUtils2.debug("WeChatLoginParser", "===051818 WeChatLoginParser entity.uid = " + loginResult.openId);
				LogUtils2.debug("WeChatLoginParser", "===051818 WeChatLoginParser entity.token = " + loginResult.unionId);
			}
			else {
				tagCode = json.getInt(errCodeKey);
			}

		} catch (JSONException e) {
			tagCode = 103;
			e.printStackTrace();
		}

		return tagCode;
	}

	/**
	 * Nothing is freed here, and loginResult stays set.
	 */
	public void release() {
	}
}
