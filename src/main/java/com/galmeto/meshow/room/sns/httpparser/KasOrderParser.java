/*
 * Logs the raw order response, builds a RechargePackageInfo from packageId and status, and returns
 * the parsed TagCode. A JSONException is only printed, and a non-numeric TagCode's exception is
 * not caught here.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.room.struct.RechargePackageInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class KasOrderParser extends BaseParser {

	public RechargePackageInfo orderInfo;

	@Override
	public int parse(String jsonString) {

		LogUtils2.info(KasOrderParser.class.getSimpleName(), "get kas orderinfo=" + jsonString);
		int tag = -1;
		try {
			json = new JSONObject(jsonString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String tagCode = getString("TagCode");
		if (tagCode != null)
			tag = Integer.parseInt(tagCode);

		// orderInfo is rebuilt on every call, whatever the TagCode is.
		orderInfo = new RechargePackageInfo(getInt2("packageId"), getInt2("status"));

		return tag;
	}

	public void reset() {

	}
}
