/*
 * Reads a payment order response. A zero TagCode yields orderId and callback, any other code
 * yields maxamount, and the code is returned.
 */
package com.galmeto.game.room.parser;

import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;

public class PayOrderParser extends BaseParser {

	private int maxAmount;
	
	public int getMaxAmount() {
		return maxAmount;
	}

	private String orderId;
	private String callback;
	
	@Override
	public int parse(String str) {
		int tagCode =-1;
		try {
			json = new JSONObject(str);
			if(json.has("TagCode")){
				String tagString = json.getString("TagCode");
				tagCode=tagString!=null?Integer.parseInt(tagString):-1;
				// The two outcomes fill separate fields, so after a non-zero code, orderId and
				// callback keep whatever an earlier parse left. A non-numeric TagCode leaves the
				// result at -1.
				if(tagCode != 0)
					maxAmount = getInt2("maxamount");
				else {
					orderId = getString("orderId");
					callback = getString("callback");
				}
			}
			else
				tagCode = -1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tagCode;
	}

	public void release() {
		json = null;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getCallback() {
		return callback;
	}

}
