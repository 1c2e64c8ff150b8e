/*
 * Reads lastReadTime from a response. parse returns a non-zero TagCode directly and 0 in every
 * other case, including a missing TagCode or an exception. getRc gives BaseParser's result code
 * instead. lastReadTime keeps its earlier value when the key is absent.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.net.parser.BaseParser;

import org.json.JSONObject;

public class LastReadTimeParser extends BaseParser {

	public long lastReadTime;

	@Override
	public int parse(String jsonString) {
		int tag = -1;
		try {
			json = new JSONObject(jsonString);
			if (json.has("TagCode")) {
				String tagCode = json.getString("TagCode");
				if (tagCode != null) {
					tag = Integer.parseInt(tagCode);
				}
				if (tag != 0) {
					return tag;
				}
				if (json.has("lastReadTime")) {
					this.lastReadTime = json.optLong("lastReadTime");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/** 解析结果码（0 为成功）。 */
	public int getRc() {
		return getResultCode();
	}
}
