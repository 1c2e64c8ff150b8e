/*
 * Parses a payment order response into a TextInfo whose numbered text slots hold the merchant and
 * order fields. When TagCode is non-zero it records maxamount instead. It returns the TagCode, -1
 * when the tag is missing, or 103 on a JSONException.
 */
package com.galmeto.game.room.parser;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.game.room.model.TextInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderParser2 extends BaseParser {
	private int maxAmount;
	private TextInfo payInfo;
	
	public int getMaxAmount() {
		return maxAmount;
	}

	@Override
	public int parse(String jsonString) {
		int tag = -1;
		try {
			payInfo = new TextInfo();
			// This local JSONObject shadows the inherited json field, so BaseParser helpers never
			// see this response.
			JSONObject json = new JSONObject(jsonString);
			if (json.has("TagCode")) {
				String tagCode = json.getString("TagCode");
				tag = tagCode != null ? Integer.parseInt(tagCode) : -1;
				if (tag == 0) {
					// Each getString throws when its field is missing. One absent merchant field
					// therefore makes parse return 103, with payInfo only partly filled.
					payInfo.setText3(json.getString("merchantName"));
					payInfo.setText4(json.getString("merchantId"));
					payInfo.setText5(json.getString("merchantOrderId"));
					payInfo.setText6(json.getString("merchantOrderTime"));
					payInfo.setText7(json.getString("merchantOrderAmt"));
					payInfo.setText9(json.getString("merchantOrderDesc"));
					payInfo.setText10(json.getString("transTimeout"));
					payInfo.setText11(json.getString("callback"));
					payInfo.setText12(json.getString("sign"));
					payInfo.setText13(json.getString("merchantPublicCert"));
					tag = 0;
				} else if (json.has("maxamount")) {
					maxAmount = json.getInt("maxamount");
				}
			}
		} catch (JSONException e) {
			tag = 103;
			e.printStackTrace();
		}
		return tag;
	}
	
	public TextInfo getPayInfo() {
		return payInfo;
	}
}
