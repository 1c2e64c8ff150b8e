/*
 * Returns the reply's TagCode as an integer, or -1 when the text is not JSON, has no TagCode or
 * the code is not numeric; the parsed object stays in json until clear.
 */
package com.galmeto.game.room.parser;

import com.galmeto.kkcommon.net.parser.BaseParser;

import org.json.JSONObject;

/**
 * Replay video detail reply; only its TagCode is read.
 */
public class VideoInfoParser extends BaseParser {

	@Override
	public int parse(String jsonString) {
		int ret = -1;
		try {
			json = new JSONObject(jsonString);
			if (json.has("TagCode")) {
				ret = Integer.parseInt(json.getString("TagCode"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public void clear() {
		json = null;
	}
}
