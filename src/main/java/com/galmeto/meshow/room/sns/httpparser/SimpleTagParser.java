/*
 * Returns only the integer TagCode of a reply and reads no other field. It gives -1 when the key
 * is missing and 103 for malformed JSON or a non-numeric code.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.net.parser.BaseParser;

import org.json.JSONObject;

public class SimpleTagParser extends BaseParser {

	public void clear() {
		json = null;
	}

	@Override
	public int parse(String jsonStr) {
		int recode = -1;
		try {
		    json = new JSONObject(jsonStr);
		    if (json.has("TagCode")) {
			    String result = json.getString("TagCode");
			    if (result != null) {
			    	recode = Integer.parseInt(result);
			    }
		    } else {
		    	recode = -1;
		    }
		} catch (Exception e) {
			recode = 103;
			e.printStackTrace();
		}
		return recode;
	}
}
