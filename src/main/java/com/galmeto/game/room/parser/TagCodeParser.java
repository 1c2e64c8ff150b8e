/*
 * Reads only an answer's TagCode and returns it as an int, or -1 when it is absent or cannot be
 * read; json is kept until release clears it.
 */
package com.galmeto.game.room.parser;

import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.util.LogUtils2;

public class TagCodeParser extends BaseParser {

	private static final String logTag = TagCodeParser.class.getSimpleName();
	
	public TagCodeParser() {
		
	}
	
	@Override
	public int parse(String jsonStr) {
		int tagCode = -1;
        LogUtils2.info(logTag, "jsonStr->" + jsonStr);
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String code = json.getString("TagCode");
				// A TagCode that is not a number throws NumberFormatException, which is caught
				// below and leaves -1.
				tagCode = code != null ? Integer.parseInt(code) : -1;
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return tagCode;
	}

	public void release() {
		json = null;
	}
}
