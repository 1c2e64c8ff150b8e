/*
 * Reads status and money when TagCode is 0 and returns that TagCode. It returns -1 when the tag is
 * absent or the JSON is malformed. Earlier status and money values remain when the tag is
 * non-zero.
 */
package com.galmeto.game.room.parser;

import com.galmeto.kkcommon.net.parser.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 状态和金额
 * 
 *
 */
public class StatusMoneyParser extends BaseParser {

	private String statusKey = "status";
	private String moneyKey = "money";

	private int status;
	private long money;

	@Override
	public int parse(String jsonString) {
		int ret = -1;
		try {
			json = new JSONObject(jsonString);
			if (json.has("TagCode")) {
				String tagCode = json.getString("TagCode");
				// A non-numeric TagCode throws NumberFormatException, which the JSONException
				// catch does not handle, so it reaches the caller.
				ret = tagCode != null ? Integer.parseInt(tagCode) : -1;
				if (ret == 0) {
					status = getInt2(statusKey);
					money = getLong2(moneyKey);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public void reset() {
		json = null;
	}

	public int getStatus() {
		return status;
	}

	public long getMoney() {
		return money;
	}

}
