/*
 * Turns a server reply into two banner lists. It reads "TagCode" first, and only when it is 0 does
 * it build BannerInfo items. Items from the "hotActivityList" array go into adList, which is
 * exposed as activityData.primaryList. Items from the "activityList" array go into hotAdList,
 * exposed as activityData.secondaryList. parse returns the tag code, or -1 when the reply cannot
 * be read, and clear drops the parsed container and the JSON.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.struct.BannerInfo;
import com.galmeto.kkcommon.struct.ListPair;
import com.galmeto.kkcommon.util.LogUtils2;

public class ActivityListParser extends BaseParser
{
	private final String tag = ActivityListParser.class.getSimpleName();
	/**
	 * Replaced by a new ListPair on each successful parse, and set to null by clear.
	 */
	public ListPair activityData;
	/**
	 * Field-level lists that parse never empties, so parsing twice on one instance appends the
	 * second reply's items after the first.
	 */
	public ArrayList<BannerInfo> adList = new ArrayList<BannerInfo>();
	public ArrayList<BannerInfo> hotAdList = new ArrayList<BannerInfo>();
	
	@Override
	public int parse(String jsonString)
	{
		// Stays -1 when the reply is not valid JSON, lacks "TagCode", or has a "TagCode" that is
		// not a number.
		int tagCode = -1;
		try
		{
			json = new JSONObject(jsonString);

			if (json.has("TagCode"))
			{

				String tagCodeStr = json.getString("TagCode");
				if (tagCodeStr != null)
				{
					// A non-numeric TagCode throws NumberFormatException here, which the outer
					// catch turns into -1.
					tagCode = Integer.parseInt(tagCodeStr);
				}
				if (tagCode == 0)
				{
					activityData = new ListPair();
					
					// The "hotActivityList" array feeds adList and primaryList.
					String activityList = getString("hotActivityList");
					if (!TextUtils.isEmpty(activityList))
					{
						// This inner try lets a bad "hotActivityList" fail on its own, so
						// "activityList" is still parsed and tagCode remains 0.
						try
						{
							JSONArray dataList = new JSONArray(activityList);
							int len = dataList.length();
							for (int i = 0; i < len; i++)
							{
								// If an element is not an object, the cast throws and the loop
								// stops, but the items already added stay in adList.
								JSONObject allData  = (JSONObject) dataList.get(i);
								BannerInfo bannerInfo = new BannerInfo();
								if (allData.has("activityId"))
								{
									bannerInfo.activityId = allData.getInt("activityId");
									
								}
								if (allData.has("topMobileURL"))
								{
									bannerInfo.topMobileUrl = allData.getString("topMobileURL");
								}
								if (allData.has("activityURL"))
								{
									bannerInfo.activityUrl = allData.getString("activityURL");
								}
								if (allData.has("activityTitle"))
								{
									bannerInfo.activityTitle = allData.getString("activityTitle");
								}							
								if (allData.has("imgURL"))
								{
									bannerInfo.imageUrl = allData.getString("imgURL");
								}
								// The same "activityURL" value fills both activityUrl and jumpUrl.
								if (allData.has("activityURL")) 
								{
									bannerInfo.jumpUrl = allData.getString("activityURL");
								}
								adList.add(bannerInfo);
								// This assignment sits inside the loop, so an empty array leaves
								// primaryList unassigned.
								activityData.primaryList = adList;
							}
						}
						catch (Exception e)
						{
							LogUtils2.error(tag, "get activityList failed");
							e.printStackTrace();
						}
					}
					else{
						LogUtils2.error(tag,"TaskList null");
					}
					
					// The "activityList" array feeds hotAdList and secondaryList.
					String taskList = getString("activityList");
					if (!TextUtils.isEmpty(taskList))
					{
						try
						{
							JSONArray dataList = new JSONArray(taskList);
							int len = dataList.length();
							for (int i = 0; i < len; i++)
							{
								JSONObject allData  = (JSONObject) dataList.get(i);
								BannerInfo bannerInfo = new BannerInfo();
								if (allData.has("activityId"))
								{
									bannerInfo.activityId = allData.getInt("activityId");
									
								}
								if (allData.has("topMobileURL"))
								{
									bannerInfo.topMobileUrl = allData.getString("topMobileURL");
								}
								if (allData.has("activityURL"))
								{
									bannerInfo.activityUrl = allData.getString("activityURL");
								}
								if (allData.has("activityTitle"))
								{
									bannerInfo.activityTitle = allData.getString("activityTitle");
								}							
								if (allData.has("imgURL"))
								{
									bannerInfo.imageUrl = allData.getString("imgURL");
								}
								if (allData.has("activityURL")) 
								{
									bannerInfo.jumpUrl = allData.getString("activityURL");
								}
								hotAdList.add(bannerInfo);	
								
								// As with primaryList, an empty array means secondaryList is never
								// assigned.
								activityData.secondaryList = hotAdList;
							}
						}
						catch (Exception e)
						{
							LogUtils2.error(tag, "get activityList failed");
							e.printStackTrace();
						}
					}
					else{
						LogUtils2.error(tag,"TaskList null");
					}
					
					if (adList!=null) {
						LogUtils2.debug(tag,"get adList size=>"+adList.size());
					}
					else{
						LogUtils2.error(tag, "adList is null");
					}
					
					if (hotAdList!=null) {
						LogUtils2.debug(tag,"get hotADList size=>"+hotAdList.size());
					}
					else{
						LogUtils2.error(tag, "hotADList is null");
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

	/**
	 * Only activityData and json are released here, and adList and hotAdList keep their contents.
	 */
	public void clear()
	{
		if (activityData != null)
		{
			activityData = null;
		}
		
		json = null;
	}
}
