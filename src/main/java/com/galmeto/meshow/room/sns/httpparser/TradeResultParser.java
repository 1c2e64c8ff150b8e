/*
 * Reads a trade result and logs each value at debug level. A zero TagCode gives tradeNumber and
 * orderId; any other TagCode gives maxamount. parse returns -1 without TagCode. Only JSONException
 * is caught, so a non-numeric TagCode makes parse throw.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.util.LogUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeResultParser extends BaseParser {
	private static final String TAG = TradeResultParser.class.getSimpleName();
	public String tradeNumber;
	public String orderId;
	public int maxAmount;

	@Override
	public int parse(String jsonString) {
		int tag = -1;
		try {
			json = new JSONObject(jsonString);
			if (json.has("TagCode")) {
				String tagCode = json.getString("TagCode");
				LogUtils2.debug(TAG, tagCode);
				if (tagCode != null)
					tag = Integer.parseInt(tagCode);

				// On failure the response carries maxamount, which is kept before the code is
				// returned.
				if (tag != 0) {
					maxAmount = getInt2("maxamount");
					return tag;
				}
				tradeNumber = getString("tradeNumber");
				LogUtils2.debug(TAG, tradeNumber);
				orderId = getString("orderId");
				LogUtils2.debug(TAG, orderId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return tag;
		}

		return tag;
	}

	public void reset() {
		json = null;
	}
}
