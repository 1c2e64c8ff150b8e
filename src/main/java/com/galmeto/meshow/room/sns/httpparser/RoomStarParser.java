/*
 * Reads "userGiftRankingList" from a reply whose "TagCode" is 0 and builds GiftStar entries. It
 * skips null elements and keeps only entries whose ranking is within the limit set by the
 * constructor's rank type: 100 for type 2 and 20 otherwise. parse returns the code, or -1 on a
 * top-level failure.
 */
package com.galmeto.meshow.room.sns.httpparser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.struct.GiftStar;
import com.galmeto.kkcommon.util.LogUtils2;

public class RoomStarParser extends BaseParser
{
	private final String tag = "RoomStarParser";
	private final String listKey = "userGiftRankingList";
	
	//只保留排名在前20或者前100以内的数据，同时过滤为空的数据
	private final int normalRankLimit = 20;
	/**
	 * An entry is kept when its ranking is less than or equal to the active limit.
	 */
	private final int topRankLimit = 100;
	
	/**
	 * Appended by parse and never reset there, and clear empties it and then sets it to null.
	 */
	public ArrayList<GiftStar> rankList = new ArrayList<GiftStar>();
	private int rankType;//为2时保留前100名，否则保留前20名

	public RoomStarParser(int rank)
	{
		rankType = rank;
	}
	@Override
	public int parse(String jsonString)
	{
		int tagCode = -1;
		LogUtils2.info(tag,"jsonStr->" + jsonString);
		try
		{
			json = new JSONObject(jsonString);
			if (json.has("TagCode"))
			{

				String tagCodeStr = json.getString("TagCode");
				if (tagCodeStr != null)
				{
					tagCode = Integer.parseInt(tagCodeStr);
				}
				if (tagCode == 0)
				{
					String listString = getString(listKey);
					// A missing list skips parsing and still returns 0.
					if (listString != null)
					{
						// A failure inside the array stops the loop but keeps the entries already
						// added, and tagCode stays 0.
						try
						{
							JSONArray dataList = new JSONArray(listString);
							int len = dataList.length();
							for (int i = 0; i < len; i++)
							{
								// A JSON null element prints as "null", so this check skips it
								// before the cast to JSONObject.
								if(dataList.get(i) == null || dataList.get(i).toString().equals("null")){
									continue;
								}
								JSONObject allData  = (JSONObject) dataList.get(i);
								GiftStar gift = new GiftStar();
								if (allData.has("userId"))
								{
									gift.userId = allData.getLong("userId");
								}
								if (allData.has("giftId"))
								{
									gift.giftId = allData.getInt("giftId");
								}
								if (allData.has("giftName"))
								{
									gift.giftName = allData.getString("giftName");
								}							
								if (allData.has("giftLevel")) 
								{
									gift.giftLevel = allData.getInt("giftLevel");
								}
								if (allData.has("total")) 
								{
									gift.total = allData.getInt("total");
								}
								if (allData.has("ranking")) 
								{
									gift.ranking = allData.getInt("ranking");
								}
								if (allData.has("needMore")) 
								{
									gift.needMore = allData.getInt("needMore");
								}	
								if (allData.has("androidIcon")) 
								{
									gift.androidIcon = allData.getString("androidIcon");
								}	
								// For example, ranking 57 is kept when rankType is 2 and dropped
								// for any other type, while ranking 15 is kept either way.
								if(rankType == 2){
									if(gift.ranking <= topRankLimit){
										rankList.add(gift);	
									}
								}
								else if(gift.ranking <= normalRankLimit){
									rankList.add(gift);	
								}
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			tagCode = -1;
		}
		return tagCode;
	}

	public void clear()
	{
		json=  null;
		if(rankList != null){
			rankList.clear();
		}
		rankList = null;
	}
	
	
	
}
