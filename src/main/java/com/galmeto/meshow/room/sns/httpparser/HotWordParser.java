/*
 * Reads the "hotWords" array of a reply whose "TagCode" is 0. Gson maps the array into
 * SearchHotWordBean objects in hotWords, and each bean's hotWord text is copied into
 * hotWordStrings, which getHotWordStrings returns. clear releases the JSON and the bean list.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;

public class HotWordParser extends BaseParser {
	private final String hotWordsKey = "hotWords";
	/**
	 * Replaced by the Gson result on each successful parse.
	 */
	public List<SearchHotWordBean> hotWords = new ArrayList<SearchHotWordBean>();
	private List<String> hotWordStrings = new ArrayList<String>();
	
	public List<String> getHotWordStrings(){
		return hotWordStrings;
	}
	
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
					// Throws JSONException when the key is missing or is not an array. That
					// exception is caught below, and tagCode stays 0.
					JSONArray hotWordJsonArray = json.getJSONArray(hotWordsKey);
					if(hotWordJsonArray != null){
						Gson gson = new Gson();
						hotWords = gson.fromJson(hotWordJsonArray.toString(), new HotWordTypeToken(this).getType());
						// Indexes hotWords by the JSON array length, relying on Gson returning one
						// bean per element.
						for(int i=0;i<hotWordJsonArray.length();i++){
							hotWordStrings.add(hotWords.get(i).hotWord);
						}
					}
				}
			}
		} catch (JSONException e) {
			// Only JSONException is caught, so a NumberFormatException from a non-numeric TagCode
			// reaches the caller.
			e.printStackTrace();
		}
		return tagCode;
	}

	/**
	 * Empties and nulls hotWords, while hotWordStrings keeps its items.
	 */
	public void clear()
	{
		json = null;
		if (hotWords != null) 
		{
			hotWords.clear();
		}
		hotWords = null;
	}
}
