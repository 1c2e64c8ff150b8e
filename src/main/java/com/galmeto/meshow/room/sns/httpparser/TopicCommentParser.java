/*
 * Collects the "content" strings from the "commentList" and "topicList" arrays into two lists. It
 * reads these lists whatever the "TagCode" value is, and returns the parsed code, or -1 on any
 * exception.
 */
package com.galmeto.meshow.room.sns.httpparser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.util.LogUtils2;

public class TopicCommentParser extends BaseParser {
	
	private final String tag = "TopicCommentParser";
	private final String commentListKey = "commentList";
	private final String topicListKey = "topicList";
	/**
	 * Stays null when the reply has no such key, and is replaced by a new list when it does.
	 */
	public List<String> commentList;
	public List<String> topicList;
	
	@Override
	public int parse(String jsonString) {
		int tagCode = -1;
		LogUtils2.info(tag, "jsonStr->" + jsonString);
		try {
			json = new JSONObject(jsonString);
			if (json.has("TagCode")) {
				String tagCodeStr = json.getString("TagCode");
				if (tagCodeStr != null) {
					tagCode = Integer.parseInt(tagCodeStr);
				}				
			}
			// Unlike the other parsers, this reads the lists even when TagCode is non-zero or
			// absent.
			if (json.has(commentListKey)) {
				commentList = new ArrayList<String>();
				JSONArray jsonArray = json.getJSONArray(commentListKey);
				addContents(jsonArray, commentList);
			}
			if (json.has(topicListKey)) {
				topicList = new ArrayList<String>();
				JSONArray jsonArray = json.getJSONArray(topicListKey);
				addContents(jsonArray, topicList);
			}
		} catch (Exception e) {
			e.printStackTrace();
			tagCode = -1;
		}
		return tagCode;
	}
	
	/**
	 * Appends each element's "content" and skips elements without it. It stops at the first
	 * element that is not an object, keeps what it already added, and does not report the failure
	 * to its caller.
	 */
	public static void addContents(JSONArray jsonArray, List<String> list){
		try 
		{
			for (int i = 0;i < jsonArray.length();i++)
			{
				JSONObject contentJSON = (JSONObject)jsonArray.get(i);
				if (contentJSON.has("content")) 
				{
					list.add(contentJSON.getString("content"));
				}		
			}
		} 
		catch (Exception e)
		{			
			e.printStackTrace();
		}
	}
	
}
