/*
 * Reads a payment order response. A zero TagCode gives orderId and callback. Any other TagCode
 * gives maxamount and returns that code. parse returns -1 without TagCode, and an exception is
 * printed and the tag read so far is returned.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.net.parser.BaseParser;

import org.json.JSONObject;

public class PayOrderParser2 extends BaseParser {

	public String orderId;
	public String callback;
	public int maxAmount;

	@Override
	public int parse(String response) {
		int tag = -1;
		try {
			json = new JSONObject(response);
			if (json.has("TagCode")) {
				String tagCode = json.getString("TagCode");
				if (tagCode != null)
					tag = Integer.parseInt(tagCode);

				if (tag != 0) {
					maxAmount = getInt2("maxamount");
					return tag;
				}
				orderId = getString("orderId");
				callback = getString("callback");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return tag;
		}

		return tag;
	}

	public void reset() {
		json = null;
	}

}
