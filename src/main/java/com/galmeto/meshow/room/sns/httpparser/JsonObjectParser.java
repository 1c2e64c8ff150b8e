/*
 * Wraps the whole response in its own JSONObject field rather than the inherited json. parse
 * returns 0 every time, and after malformed input getJson gives json2 as it was left before the
 * call.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.net.parser.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectParser extends BaseParser {

	private JSONObject json2;

	@Override
	public int parse(String jsonString) {
		try {
			json2 = new JSONObject(jsonString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public void reset() {
		json2 = null;
	}

	public JSONObject getJson() {
		return json2;
	}

}
