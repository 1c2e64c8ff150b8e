/*
 * Reads the header fields of a news list response and hands the list itself to NewsListParser2,
 * which parses the same raw string again. parse returns 0 on success, -1 without TagCode and 103
 * on any exception. newsList stays null until a zero-TagCode response that has a newsList key.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.struct.PostDetail;

import java.util.ArrayList;

import org.json.JSONObject;

public class NewsListParser extends BaseParser {
	public ArrayList<PostDetail> newsList;
	public int countTotal = 0;
	public String imageUrl;
	public String introduction;

	private final String countTotalKey = "countTotal";
	private final String newsListKey = "newsList";
	private final String pathPrefixKey = "pathPrefix";
	private final String imageUrlKey = "imageUrl";
	private final String introductionKey = "introduction";

	@Override
	public int parse(String jsonString) {
		int tag = -1;

		try {
			json = new JSONObject(jsonString);
			if (json.has("TagCode")) {
				String tagCode = json.getString("TagCode");
				if (tagCode != null)
					tag = Integer.parseInt(tagCode);
				if (tag == 0) {
					// Each header field is assigned only when its key is present, so a missing key
					// keeps its earlier value.
					if (json.has(imageUrlKey)) {
						imageUrl = json.optString(imageUrlKey);
					}
					if (json.has(countTotalKey)) {
						countTotal = json.optInt(countTotalKey);
					}
					if (json.has(introductionKey)) {
						introduction = json.optString(introductionKey);
					}
					if (json.has(newsListKey)) {
						// A new helper is made on each call, so newsList is replaced rather than
						// appended to. Only the list the helper built is kept, and its return code
						// is not checked.
						NewsListParser2 parser = new NewsListParser2();
						parser.parse(jsonString);

						newsList = parser.getNewsList();
					}

					tag = 0;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			tag = 103;
		}
		return tag;
	}

	public ArrayList<PostDetail> getNewsList() {
		return newsList;
	}
}
