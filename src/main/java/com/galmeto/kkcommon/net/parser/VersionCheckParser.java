/*
 * Reads an update check reply: when TagCode is 0, it stores the latest version code, name,
 * description, URL and checkResult for the getters. Non-zero codes leave the fields as they were.
 * Errors are only printed, so a code parsed before a failure is still returned.
 */
package com.galmeto.kkcommon.net.parser;

import org.json.JSONObject;

public class VersionCheckParser extends BaseParser {
	private int latestVersionCode;
	private String latestVersionName;
	private String latestVersionDesc;
	private String latestVersionUrl;
	private int checkResult;
	
	@Override
	public int parse(String jsonStr) {
		int rs = -1;
		try {
			json = new JSONObject(jsonStr);
			String rsStr = this.getString("TagCode");
			if (rsStr != null) {
				rs = Integer.parseInt(rsStr);
			}
			if (rs == 0) {
				latestVersionCode = this.getInt2("latestVersionCode");
				latestVersionName = this.getString("latestVersionName");
				latestVersionDesc = this.getString("latestVersionDesc");
				latestVersionUrl = this.getString("latestVersionURL");
				checkResult = this.getInt2("checkResult");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rs;

	}

	public String getLatestVersionName() {
		return latestVersionName;
	}

	public String getLatestVersionDesc() {
		return latestVersionDesc;
	}


	public String getLatestVersionUrl() {
		return latestVersionUrl;
	}

	public int getCheckResult() {
		return checkResult;
	}
}
