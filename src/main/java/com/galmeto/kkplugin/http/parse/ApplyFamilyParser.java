/*
 * Parses the reply to a family application. It reads TagCode as the result code and fills status,
 * checkReason and applyFamily from the JSON. It then rewrites status, and for some codes the
 * returned code, for specific result codes. Callers read the public fields after parse returns.
 * Each call replaces applyFamily with a fresh object, even when the reply has none.
 */
package com.galmeto.kkplugin.http.parse;

import android.text.TextUtils;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkplugin.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyFamilyParser extends BaseParser {

	final String TAG = ApplyFamilyParser.class.getSimpleName();
	
	final String applyAppIdKey = "applyAppId";
	final String statusKey = "status";
	final String checkReasonKey = "checkReason";
	final String applyFamilyKey = "applyFamily";
	final String familyIdKey = "familyId";
	final String familyNameKey = "familyName";
	public int status;
	public String checkReason;

	public ApplyFamily applyFamily;

	public class ApplyFamily {
		public int familyId = 0;
		public String familyName = "";
	}

	public int applyAppId;
	// 这些状态都按状态 2 处理
	int[] statusCodes = new int[] { 3, 4, 5, 6, 7, 12, 13 };
	final int targetStatus = 14;

	@Override
	public int parse(String jsonStr) {
		int code = -1;
		LogUtils2.info(TAG, "jsonStr->" + jsonStr);
		try {

			json = new JSONObject(jsonStr);

			if (json.has("TagCode")) {
				// A non-numeric TagCode throws NumberFormatException, which the JSONException
				// catch below does not handle, so it leaves parse.
				String codeStr = getString("TagCode");
				if (!TextUtils.isEmpty(codeStr))
					code = Integer.parseInt(codeStr);
			}

			// Status defaults to -100 when missing, and checkReason defaults to a localized string
			// resource.
			status = json.optInt("status", -100);
			checkReason = json.optString("checkReason",
					ResourceUtils.getString2(R.string.kk_not_authentication));

			applyFamily = new ApplyFamily();
			if (json.has("applyFamily")) {
				// The value is read as a string and parsed again, so it works whether it arrives
				// as a nested object or as JSON text.
				JSONObject fJson = new JSONObject(json.getString("applyFamily"));
				applyFamily.familyId = fJson.optInt("familyId", 0);
				applyFamily.familyName = fJson.optString("familyName", "");
			}
			switch (code) {
			
			case 0:
				// Any listed status is mapped to 2; for example, status 5 with code 0 ends as 2.
				// The list does not contain 14, so the mapping never produces targetStatus.
				for (int i = 0; i < statusCodes.length; i++) {
					if (statusCodes[i] == status) {
						status = 2;
					}
				}

				// Only a raw status of 14 with code 0 calls setProfileIntN(1).
				if (status == targetStatus) {
					UserSettings.getInstance().setProfileIntN(1);
				}

				break;

			case 2050101:
				status = -3;
				applyAppId = json.optInt("applyAppId", 0);
				break;
				
			// These two codes reach the caller as 0 with status -100, so they look like a success
			// with no status.
			case 2050102:
			case 2050301:
				status = -100;
				code = 0;
				break;
				
			case 2050604:
				status = -4;
				// checkReason is replaced by the family name, which is empty when applyFamily was
				// absent.
				checkReason = applyFamily.familyName;
				break;

			case 2050606:
				status = -6;
				code = 0;
				break;

			default:

				break;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// Malformed JSON returns -1, and fields set before the failure keep their new values.
			code = -1;
		}
		return code;
	}
}
