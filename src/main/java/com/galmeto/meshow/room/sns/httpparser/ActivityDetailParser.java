/*
 * Parses an activity-detail JSON reply into one ActivityInfo held in the public activityInfo field
 * and returns the reply's TagCode as the result code. Fields are read only when TagCode is 0,
 * through the inherited getString and getInt2 helpers, which are called with just a key after json
 * has been assigned. A success with no usable activity URL is turned into code 92, and any
 * exception yields 103.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.meshow.room.struct.ActivityInfo;

import org.json.JSONObject;

public class ActivityDetailParser extends BaseParser {
	
	public ActivityInfo activityInfo;

	public void release() {
		
	}

	@Override
	public int parse(String jsonStr) {
		// Stays -1 when the reply has no TagCode key, and then activityInfo is not touched.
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
					activityInfo = new ActivityInfo();
					activityInfo.activityIcon = getString("activityIcon");
					activityInfo.statisticUnit = getString("statisticUnit");
					activityInfo.giftId = getInt2("giftId");
					activityInfo.androidIcon = getString("androidIcon");
					activityInfo.activityUrl = getString("activityUrl");
					activityInfo.backgroundRgb = getString("backgroundRgb");
					activityInfo.textRgb = getString("textRgb");
					activityInfo.order = getInt2("order");
					activityInfo.totalCount = getInt2("totalCount");
					activityInfo.diffCount = getInt2("diffCount");
					activityInfo.roomShowType = getInt2("roomShowType"); 
					activityInfo.familyDiffCount = getInt2("familyDiffCount");
					activityInfo.familyOrder = getInt2("familyOrder");
					activityInfo.familyTotalCount = getInt2("familyTotalCount");

					// no usable activity url
					if (TextUtils.isEmpty(activityInfo.activityUrl) || "null".equals(activityInfo.activityUrl)) {
						// Example: TagCode 0 with activityUrl missing, empty or the literal text
						// "null" returns 92, although activityInfo has already been filled in.
						recode = 92;
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			// Malformed JSON or a non-numeric TagCode such as "ok" makes parse return 103.
			recode = 103;
		}
		return recode;
	}

}
