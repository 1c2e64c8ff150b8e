/*
 * Reads a "money" value as text and returns 0 when the key exists. It returns -1 when the key is
 * absent or the reply is not valid JSON, and it never reads TagCode.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.net.parser.BaseParser;

import org.json.JSONObject;

public class MoneyParser extends BaseParser {
	public String money;

	public void release() {
		json = null;
	}

	@Override
	public int parse(String jsonStr) {
		int recode = -1;
		try {
		    json = new JSONObject(jsonStr);
		    if (json.has("money")) {
			    money = getString("money");
			    recode = 0;
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return recode;
	}
}
