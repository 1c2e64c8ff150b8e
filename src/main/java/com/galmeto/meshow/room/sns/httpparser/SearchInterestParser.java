/*
 * Reads "pathPrefix" and the "data" text from a reply whose "TagCode" is 0. Gson maps the data
 * into a list of SearchInterestBean. The list and the prefix are exposed through getters so
 * callers can build full URLs themselves.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.util.LogUtils2;

public class SearchInterestParser extends BaseParser {

	private String tag = "SearchInterestParser";
	/**
	 * Replaced with Gson's result whenever "data" is present, so each parse discards the previous
	 * list.
	 */
	private ArrayList<SearchInterestBean> searchInterests = new ArrayList<SearchInterestBean>();
	private String pathPrefix;
	
	public ArrayList<SearchInterestBean> getSearchInterests() {
		return searchInterests;
	}
	
	public String getPathPrefix() {
		return pathPrefix;
	}
	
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

				if (tagCode == 0){
					pathPrefix = getString("pathPrefix");
					String dataString = getString("data");
					if (dataString != null) {
						// Gson needs the TypeToken subclass to know the element type of the
						// generic list.
						searchInterests = new Gson().fromJson(dataString, new SearchInterestTypeToken(this).getType());
					}
				}
			}

		} catch (Exception e) {
			// Any exception, including a Gson mapping failure, makes parse return -1.
			e.printStackTrace();
			tagCode = -1;
		}
		return tagCode;
	}

}
