/*
 * Reads four long values (usedCount, totalCount, originalPrice, nowPrice) from a reply whose
 * "TagCode" is 0, and returns that code.
 */
package com.galmeto.meshow.room.sns.httpparser;

import org.json.JSONException;
import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;

public class ProductStockParser extends BaseParser{
	/**
	 * These start at 0. A key that is absent, or a non-zero code, leaves the value from the
	 * previous parse.
	 */
	public long usedCount, totalCount,originalPrice, nowPrice;

	@Override
	public int parse(String jsonString) {
		int tagCode = -1;
		
		try {
			json = new JSONObject(jsonString);
			if (json.has("TagCode")) {
				String tagCodeStr = json.getString("TagCode");
				if (tagCodeStr != null) {
					tagCode = Integer.parseInt(tagCodeStr);
				}
				if (tagCode == 0){
					if(json.has("usedCount")){
						usedCount = json.getLong("usedCount");
					}
					
					if(json.has("totalCount")){
						totalCount = json.getLong("totalCount");
					}
					
					if(json.has("originalPrice")){
						originalPrice = json.getLong("originalPrice");
					}
					
					if(json.has("nowPrice")){
						nowPrice = json.getLong("nowPrice");
					}
				}
			}
		} catch (JSONException e) {
			// Only JSONException is caught, so a non-numeric TagCode throws NumberFormatException
			// to the caller.
			e.printStackTrace();
		}
		return tagCode;
	}

}
