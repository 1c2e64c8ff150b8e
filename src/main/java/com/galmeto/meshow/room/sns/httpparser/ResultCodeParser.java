/*
 * Extracts only TagCode from a response and returns it as an int. A code that does not parse as an
 * integer, or text that is not a JSON object, leaves the result at -1.
 */
package com.galmeto.meshow.room.sns.httpparser;

import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;

/**
 * 返回结果解释器
 */
public class ResultCodeParser extends BaseParser {

	@Override
	public int parse(String jsonStr) {
		int TagCode = -1;

		try {
			json = new JSONObject(jsonStr);

			try {
				String sTagCode = getString("TagCode");
				TagCode = Integer.parseInt(sTagCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return TagCode;
	}
	
	public void release() {
		json = null;
	}
}
