/*
 * Pulls a recordId out of a response whose TagCode is 0. It reads it from the nested stream object
 * when PluginConfig2.forceEnabled is set, and from the top level otherwise.
 */
package com.galmeto.kkplugin.http.parse;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkplugin.PluginConfig2;

import org.json.JSONObject;

public class RecordIdParser extends BaseParser {

	private String recordId;	

	@Override
	public int parse(String jsonStr) {
		int ret = -1;
		String tmp;
		try {
			JSONObject json = new JSONObject(jsonStr);
			if (json.has("TagCode") && (tmp = json.getString("TagCode")) != null) {
				ret = Integer.parseInt(tmp);
			} else {
				ret = -1;
			}
			if (ret == 0) {
				if (PluginConfig2.forceEnabled) {
					if (json.has("stream")) {
						JSONObject stream = json.getJSONObject("stream");
						if (stream != null) {
							recordId = readString(stream, "recordId");
						} else {
							ret = -1;
						}
					}
				} else {
					recordId = readString(json, "recordId");
				}
			}
		} catch (Exception e) {
			// The code is not reset here, so a failure after TagCode was read returns that code
			// rather than -1.
			e.printStackTrace();
		}
		return ret;
	}
	
	public String getRecordId() {
		return recordId;
	}
}
