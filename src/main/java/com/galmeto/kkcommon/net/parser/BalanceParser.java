/*
 * Reads a balance response: TagCode decides the result, and only a code of 0 updates the money and
 * state values that the getters return.
 */
package com.galmeto.kkcommon.net.parser;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceParser extends BaseParser {
	private final String moneyKey = "money";
	
	private long balance;
	private final String stateKey = "state";
	private int state;
	
	public long getBalance() {
		return balance;
	}
	
	public int getState() {
		return state;
	}

	@Override
	public int parse(String jsonStr) {
		int result = -1;
		try {
			json = new JSONObject(jsonStr);
			
			String tagCode;
			// A missing or empty TagCode gives -1. A non-numeric one raises NumberFormatException,
			// which the JSONException catch below does not take.
			result = json.has("TagCode") && !TextUtils.isEmpty(tagCode = getString("TagCode"))
					? Integer.parseInt(tagCode) : -1;
			if (result == 0) {
                // Without money the earlier balance stays, while state below is always rewritten
                // and becomes 0 when absent.
                if (json.has(moneyKey)) {
                    balance = getLong2(moneyKey);
                }
				state = getInt2(stateKey);
			}

        } catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public void reset() {

	}

}
