/*
 * Reads a room's live statistics (live time, chat, gift, audience and share counts, and today's
 * total time) from a response whose TagCode is 0, storing them in fields that the getters return.
 * Fields are only overwritten, never cleared: reset drops the parsed json but leaves them as they
 * are.
 */
package com.galmeto.kkplugin.http.parse;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.util.LogUtils2;

import org.json.JSONObject;

public class RoomLiveStatsParser extends BaseParser {

	private final String parserTag = "RoomLiveStatsParser";
	
	private final String liveTimeKey = "livetime";
	private final String chatCountKey = "chatcount";
	private final String giftCountKey = "giftcount";
	private final String giftTotalKey = "gifttotal";
	private final String audienceCountKey = "audiencecount";
	private final String shareCountKey = "sharecount";
	private final String todayTotalTimeKey = "todayTotalTime";
	
	private long liveTime;
	private int chatCount;
	private int giftCount;
	private long giftTotal;
	private int audienceCount; //观众总数
	private int shareCount;
	private int todayTotalTime;//今天直播总时间
	
	public long getLiveTime(){
		return liveTime;
	}

	public int getGiftCount(){
		return giftCount;
	}
	
	public long getGiftTotal(){
		return giftTotal;
	}
	
	public int getAudienceCount(){
		return audienceCount;
	}
	
	public int getShareCount(){
		return shareCount;
	}
	
	public int getTodayTotalTime() {
		return todayTotalTime;
	}

	@Override
	public int parse(String jsonStr) {
		
		int ret = -1;
		
		LogUtils2.info(parserTag, "jsonStr->" + jsonStr);
		
		try {
			json = new JSONObject(jsonStr);
			
			String tmp;
			if (json.has("TagCode")) {
				tmp = json.getString("TagCode");
				if (tmp != null)
					ret = Integer.parseInt(tmp);
				else
					ret = -1;
				
				// Each field is set only when its key is present, so an absent key keeps the value
				// from a previous parse. livetime and gifttotal are read as long values, the rest
				// as int.
				if (ret == 0) {
					if (json.has(liveTimeKey))
						liveTime = json.getLong(liveTimeKey);
					if (json.has(chatCountKey))
						chatCount = json.getInt(chatCountKey);
					if (json.has(giftCountKey))
						giftCount = json.getInt(giftCountKey);
					if (json.has(giftTotalKey))
						giftTotal = json.getLong(giftTotalKey);
					if (json.has(audienceCountKey))
						audienceCount = json.getInt(audienceCountKey);
					if (json.has(shareCountKey))
						shareCount = json.getInt(shareCountKey);
					if (json.has(todayTotalTimeKey)) {
						todayTotalTime = json.getInt(todayTotalTimeKey);
					}
				}
			}
		} catch (Exception e) {
			// A value of the wrong type makes getInt or getLong throw, giving -1, while any fields
			// set before it keep their new values.
			e.printStackTrace();
			ret = -1;
		}
		
		return ret;
	}
	
	public void reset() {
		json = null;
	}
}
