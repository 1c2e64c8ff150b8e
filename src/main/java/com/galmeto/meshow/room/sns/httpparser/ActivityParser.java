/*
 * Reads the first entry of a reply's "activities" array into five public fields. Returns the
 * integer TagCode, or -1 when the key is missing or anything throws.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.net.parser.BaseParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityParser extends BaseParser {
	
	public int action;
	public String picUrl;
	public String linkTo;
	public int display;
	public String pageUrl;

	@Override
	public int parse(String jsonStr) {
		int recode = -1;
		try{
			json = new JSONObject(jsonStr);
			if(json.has("TagCode")) {
				String result = json.getString("TagCode");
				if (result != null) {
					recode = Integer.parseInt(result);
				} else {
					recode = -1;
				}
				if(recode == 0){
					if(json.has("activities")) {
						String activities = json.optString("activities");
						// The value is fetched with optString and parsed again, so an embedded
						// array is accepted as well as a string that holds array JSON.
						JSONArray array = new JSONArray(activities);
						if (array.length() > 0) {
							// Only index 0 is used and later entries are ignored. An empty array
							// leaves the five fields at their previous values.
							JSONObject activitie = (JSONObject)array.get(0);
							picUrl = activitie.optString("picUrl");
							pageUrl = activitie.optString("pageUrl");
							linkTo = activitie.optString("linkTo");
							display = activitie.optInt("display");
							action = activitie.optInt("action");
						}
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			recode = -1;
		}
		return recode;
	}



}
