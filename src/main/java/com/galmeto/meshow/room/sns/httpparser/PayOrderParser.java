/*
 * Reads the response to an order request: TagCode 0 yields orderId and callback, and any other
 * code yields maxAmount instead. A failure before TagCode is parsed returns -1; a failure after it
 * returns the code already parsed.
 */
package com.galmeto.meshow.room.sns.httpparser;

import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;

/**
 * 生成订单
 */
public class PayOrderParser extends BaseParser {

	public int maxAmount;
	public String orderId;
	public String callback;
	
	@Override
	public int parse(String jsonStr) {
		int TagCode = -1;

		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String sTagCode = json.getString("TagCode"); 
				TagCode = sTagCode != null ? Integer.parseInt(sTagCode) : -1;

				if (TagCode != 0) {
					maxAmount = getInt2("maxamount"); 
				} else {
					orderId = getString("orderId");
					callback = getString("callback");
				}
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
