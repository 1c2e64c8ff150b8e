/*
 * Handles an automatic login response. It checks the outer TagCode and records whether invites are
 * allowed. It then hands the embedded loginResult string to a LoginParser. When that nested parse
 * returns 0, it writes the profile, login type -3, credentials and token into GamePreferences.
 */
package com.galmeto.game.room.parser;

import android.text.TextUtils;

import com.galmeto.game.GamePreferences;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

import org.json.JSONObject;

/**
 * 
 * 自动登陆
 * 
 * 
 */
public class CredentialLoginParser extends BaseParser {
	private static final String TAG = CredentialLoginParser.class.getSimpleName();
	private boolean canInvite = false;

	@Override
	public int parse(String jsonObj) {
		int ret = -1;
		try {
			json = new JSONObject(jsonObj);
			// When TagCode is absent the method carries on with ret at -1, so such a response can
			// still update preferences while returning -1.
			if (json.has("TagCode")) {
				String tagCode = json.getString("TagCode");
				ret = tagCode != null ? Integer.parseInt(tagCode) : -1;
				if (ret != 0) {
					return ret;
				}
			}

			// canInvite becomes true only when the field equals exactly 1.
			canInvite = getInt2("canInvite") == 1;

			String loginString = getString("loginResult");
			if (loginString == null) {
				LogUtils2.error(TAG, "no loginInfo ");
				// Returns the current ret even though nothing was stored: 0 if TagCode was
				// present, -1 if not.
				return ret;
			}

			LoginParser loginParser = new LoginParser();
			// the result of the nested login parse is not returned; the outer TagCode is
			if (loginParser.parse(loginString) == 0) {
				GamePreferences.getInstance().setProfile(loginParser.getUserInfo());
				GamePreferences.getInstance().setLoginType(-3);
				String myUserId = null;
				String password = null;
				String udpd = getString("udpd");
				if (!TextUtils.isEmpty(udpd)) {
					try {
						// If udpd is empty or cannot be read, userId and password stay null, and
						// encryptCredentials below receives them as null.
						JSONObject udpdJson = CommonUtils.decodeCredentials(udpd);
						myUserId = String.valueOf(udpdJson.getInt("userId"));
						password = udpdJson.getString("password");
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}

				String credential = CommonUtils.encryptCredentials(myUserId, password);
				GamePreferences.getInstance().setCredentials(credential);
				GamePreferences.getInstance().setToken(loginParser.getToken());
			}
			// Releases the nested parser's login info once its profile and token have been copied
			// out.
			loginParser.reset();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	public void reset() {
	}

	public boolean getCanInvite() {
		return canInvite;
	}
}
