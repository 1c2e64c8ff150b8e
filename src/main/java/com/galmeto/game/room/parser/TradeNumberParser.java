/*
 * Reads a trade number response. A zero TagCode yields tradeNumber and orderId, any other code
 * yields maxamount, and the code and each string are logged at debug level. A missing TagCode
 * returns -1.
 */
package com.galmeto.game.room.parser;

import org.json.JSONException;
import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.util.LogUtils2;

public class TradeNumberParser extends BaseParser {

	private static final String logTag = TradeNumberParser.class.getSimpleName();
	
	private String tradeNumber;
	private String orderId;
	private int maxAmount;
	
	public String getTradeNumber() {
		return tradeNumber;
	}

	public String getOrderId() {
		return orderId;
	}

	public int getMaxAmount() {
		return maxAmount;
	}

	@Override
	public int parse(String str) {
		int tagCode =-1;
		try {
			json = new JSONObject(str);
			if(json.has("TagCode")){
				String tagString = json.getString("TagCode");
				LogUtils2.debug(logTag, tagString);
				// A non-numeric TagCode throws NumberFormatException. The JSONException handler
				// below does not catch it, so it propagates out of parse to the caller.
				tagCode=tagString!=null?Integer.parseInt(tagString):-1;
				if(tagCode != 0)
					maxAmount = getInt2("maxamount");
				else {
					tradeNumber = getString("tradeNumber");
					LogUtils2.debug(logTag, tradeNumber);
					orderId = getString("orderId");
					LogUtils2.debug(logTag, orderId);
				}
			}
		} catch (JSONException e) {
			// Only JSON errors reach here, and they map to -1.
			tagCode=-1;
			e.printStackTrace();
		}
		return tagCode;
	}

	public void release() {
		json = null;
	}

}
