/*
 * Reads the money field as a string and returns 0 when it is present, -1 otherwise; no TagCode is
 * checked.
 */
package com.galmeto.game.room.parser;

import com.galmeto.kkcommon.net.parser.BaseParser;

import org.json.JSONObject;

/**
 * 
 * 金币
 * 
 *
 */
public class MoneyParser extends BaseParser {

	private String money;
	
	public String getMoney() {
		return money;
	}
	
	public void reset() {
		json = null;
	}

	@Override
	public int parse(String jsonString) {
		int ret = -1;
		try {
			json = new JSONObject(jsonString);
			if (json.has("money")) {
				money = getString("money");
				ret = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

}
