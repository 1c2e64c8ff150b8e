/*
 * Checks a response's TagCode and keeps the whole input string only when the code is zero, so
 * callers can read its fields themselves. release drops both the parsed object and that string.
 */
package com.galmeto.game.room.parser;

import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;

public class RawJsonParser extends BaseParser {

	private String rawJson;
	
	public void release() {
		json = null;
		rawJson = null;
	}

	@Override
	public int parse(String s) {
		int code = -1;
		try {
			json = new JSONObject(s);
			if (json.has("TagCode")) {
				String tag = json.getString("TagCode");
				// A non-numeric TagCode ends in the catch and returns -1.
				code = (tag!=null? Integer.parseInt(tag) :-1);
				if (code == 0)
					rawJson = s;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}

	public String getRawJson() {
		return rawJson;
	}

}
