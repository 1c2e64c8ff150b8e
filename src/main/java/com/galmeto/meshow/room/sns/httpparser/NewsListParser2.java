/*
 * Parses one page of a news feed. The three URL prefixes are read first. When TagCode is 0, the
 * page totals are stored and each newsList item is built by NewsParser.parseNews with those
 * prefixes, then appended to newsList. Any exception turns the result into 103. newsList is
 * created once and never cleared, so parsing another page with the same instance appends to it.
 */
package com.galmeto.meshow.room.sns.httpparser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.struct.PostDetail;

public class NewsListParser2 extends BaseParser {
	
	private final String pageTotalKey = "pageTotal";
	private final String countTotalKey = "countTotal";
	private final String newsListKey = "newsList";
	private final String pathPrefixKey = "pathPrefix";
	private final String videoPathPrefixKey = "videoPathPrefix";
	private final String isLastPageKey = "isLastPage";
	private final String mediaPathPrefixKey = "mediaPathPrefix";
	
	public ArrayList<PostDetail> newsList = new ArrayList<PostDetail>();
	
	public int pageTotal = 0;
	public int countTotal = 0;
	public boolean isLastPage;
	
	@Override
	public int parse(String jsonString) {
		int tagCode = -1;
		try {
			json = new JSONObject(jsonString);

			// optString gives an empty string for a missing prefix, so a response without a prefix
			// still parses.
			String mediaPathPrefix = json.optString(mediaPathPrefixKey);
			String pathPrefix = json.optString(pathPrefixKey);
			String videoPathPrefix = json.optString(videoPathPrefixKey);

			if (json.has("TagCode")) {
				String _tagCode = json.getString("TagCode");
				if (_tagCode != null)
					tagCode = Integer.parseInt(_tagCode);

				if (tagCode == 0) {
					pageTotal = json.optInt(pageTotalKey);
					countTotal = json.optInt(countTotalKey);
					isLastPage = json.optBoolean(isLastPageKey);

					JSONArray newsArray = json.optJSONArray(newsListKey);
					JSONObject itemObj = null;
					if (newsArray != null) {
						PostDetail news = null;
						for (int i = 0; i < newsArray.length(); i++) {
							itemObj = newsArray.getJSONObject(i);
							news = NewsParser.parseNews(itemObj, mediaPathPrefix, pathPrefix, videoPathPrefix);
							
							if (news != null) {
								newsList.add(news);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Items added before the failure stay in newsList even though the call reports 103.
			tagCode = 103;
		}

		return tagCode;
	}

	public ArrayList<PostDetail> getNewsList() {
		return newsList;
	}

	public int getCountTotal() {
		return countTotal;
	}
}
