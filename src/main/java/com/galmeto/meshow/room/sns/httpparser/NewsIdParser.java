/*
 * Reads the newsId returned by the server into newsId. targetNewsId is set only by the
 * one-argument constructor. parse returns a non-zero TagCode as is, 0 after newsId is read, -1
 * without TagCode and 103 on any exception.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.net.parser.BaseParser;

import org.json.JSONObject;

public class NewsIdParser extends BaseParser {
	public int newsId;
	public long targetNewsId;

	private final String newsIdKey = "newsId";

	public NewsIdParser(long targetNewsId) {
		this.targetNewsId = targetNewsId;
	}

	public NewsIdParser() {
	}

	@Override
	public int parse(String jsonString) {
		int tag = -1;
		try {
			json = new JSONObject(jsonString);
			if (json.has("TagCode")) {
				String tagCode = getString("TagCode");
				if (tagCode != null)
					tag = Integer.parseInt(tagCode);

				if (tag != 0) {
					return tag;
				}
				// getInt throws when newsId is absent, so a zero TagCode without it gives 103.
				newsId = json.getInt(newsIdKey);
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 103;
		}
		return tag;
	}

	public void reset() {
		
	}
}
