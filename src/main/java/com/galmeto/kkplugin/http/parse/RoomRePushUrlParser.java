/*
 * Reads a re-push response. On TagCode 0 it builds the push URL from pushStream, a slash, then
 * pushCode, and keeps redirect and cdnType. On any other code it keeps errorMsg for
 * getErrorMessage.
 */
package com.galmeto.kkplugin.http.parse;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.util.LogUtils2;

import org.json.JSONObject;

public class RoomRePushUrlParser extends BaseParser {
	private String pushUrl;
	private String errorMessage;
	private int redirect;
	
	private int cdnType;
	
	private final String pushStreamKey = "pushStream";
	private final String pushCodeKey = "pushCode";
	private final String errorMsgKey = "errorMsg";
	private final String redirectKey = "redirect";
	private final String cdnTypeKey  = "cdnType";
	
	public RoomRePushUrlParser() {}

	@Override
	public int parse(String jsonStr) {

		int ret = -1;
		
		LogUtils2.error("TEST", "RoomRePushUrlParser ****  jsonStr = " + jsonStr);
	
		try {
			// This local shadows the inherited json field, which reset clears but parse never
			// sets.
			JSONObject json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String tmp = json.getString("TagCode");
				if (tmp != null)
					ret = Integer.parseInt(tmp);
				if (ret == 0) {
					// For example, pushStream "s" and pushCode "c" give "s/c".
					if (json.has(pushStreamKey))
						pushUrl = json.getString(pushStreamKey) + "/";
					if (json.has(pushCodeKey))
						pushUrl += json.getString(pushCodeKey);
					
					if(json.has(redirectKey))
						redirect = json.getInt(redirectKey);
					
					if(json.has(cdnTypeKey))
						cdnType = json.getInt(cdnTypeKey);
						
				} else {
					if (json.has(errorMsgKey))
						errorMessage = json.getString(errorMsgKey);
				}
			}
		} catch (Exception e) {
			// ret is not reset here, so a throw after TagCode is parsed returns that code rather
			// than -1.
			e.printStackTrace();
		}
		return ret;
	}

	public void reset() {
		json = null;
	}
	
	public String getPushUrl() {
		return pushUrl;
	}
	
	public int getRedirect() {
		return redirect;
	}
	
	public int getCdnType() {
		return cdnType;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
