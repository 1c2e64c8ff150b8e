/*
 * Reads a ranking answer. The TagCode is read with getInt2, stored through setResultCode and
 * returned, and only when it is 0 is ranking taken from the answer.
 */
package com.galmeto.game.room.parser;

import org.json.JSONException;
import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;

public class RankingParser extends BaseParser {
	
	private int ranking;
	
	@Override
	public int parse(String jsonStr) {
		int result = -1;
		try {
			json = new JSONObject(jsonStr);			
			result = getInt2("TagCode");
			setResultCode(result);
			if (result == 0) {			
				ranking = getInt2("ranking");
				result = 0;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public int getRanking() {
		return ranking;
	}
}
