/*
 * Turns a JSON page of hot news into PostDetail objects. parse reads the three path prefixes and
 * checks TagCode. On code 0 it stores the page and count totals and passes each hotNewsList entry,
 * with those prefixes, to NewsParser.parseNews. Non-null results go into newsList, which
 * getNewsList returns.
 */
package com.galmeto.meshow.room.sns.httpparser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.struct.PostDetail;

public class NewsPageParser extends BaseParser {

	private ArrayList<PostDetail> newsList = new ArrayList<PostDetail>();
	private int pageTotal = 0;
	private int countTotal = 0;
	
	private final String pageTotalKey = "pageTotal";
	private final String countTotalKey = "countTotal";
	private final String hotNewsListKey = "hotNewsList";
	private final String pathPrefixKey = "pathPrefix";
	private final String mediaPathPrefixKey = "mediaPathPrefix";
	private final String videoPathPrefixKey = "videoPathPrefix";
	
	@Override
	public int parse(String jsonStr) {
		int ret = 0;
		try {
			// Any exception from here on, such as malformed JSON or a non-numeric TagCode, makes
			// parse return 103, and entries added before the failure stay in newsList.
			json = new JSONObject(jsonStr);
			
			String mediaPathPrefix = json.optString(mediaPathPrefixKey);
			String pathPrefix = json.optString(pathPrefixKey);
			String videoPathPrefix = json.optString(videoPathPrefixKey);
			
			if (json.has("TagCode")) {
				String tag = json.getString("TagCode");
				ret = (tag != null) ? Integer.parseInt(tag) : -1;
				// Items are only appended and newsList is never cleared, so parsing twice with one
				// instance keeps both pages.
				if (ret == 0) {
					pageTotal = json.optInt(pageTotalKey);
					countTotal = json.optInt(countTotalKey);
					
					JSONArray jsonRecoArray = json.optJSONArray(hotNewsListKey);
					if (jsonRecoArray != null) {
						for (int i = 0; i < jsonRecoArray.length(); i++) {
							JSONObject jsonObject = jsonRecoArray.getJSONObject(i);
							PostDetail obj = NewsParser.parseNews(jsonObject, mediaPathPrefix, pathPrefix, videoPathPrefix);
							if (obj != null)
								newsList.add(obj);
						}
					}
				}
			} else {
				ret = -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = 103;
		}
		return ret;
	}

	public ArrayList<PostDetail> getNewsList() {
		return newsList;
	}
}
