/*
 * Parses a tag list response into CodedText items, each pairing a tagId code with a tagName text,
 * and stores them in the public tags field.
 */
package com.galmeto.meshow.room.sns.httpparser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.meshow.struct.CodedText;

public class TagListParser extends BaseParser {

	public List<CodedText> tags;

	private final String tagListKey = "tagList";
	private final String tagIdKey = "tagId";
	private final String tagNameKey = "tagName";
	
	@Override
	public int parse(String jsonStr) {
		int ret = -1;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String tag = json.getString("TagCode");
				// Only JSONException is caught, so a non-numeric TagCode throws
				// NumberFormatException out of parse.
				ret = (tag != null) ? Integer.valueOf(tag) : -1;
				if (ret == 0) {	
					// tags stays null until a response with code 0 arrives, then gets a fresh list
					// each time, which is empty when tagList is absent.
					tags = new ArrayList<CodedText>();
					if (json.has(tagListKey)) {
						JSONArray jsonArray = json.getJSONArray(tagListKey);
						if (jsonArray != null) {
							for (int i = 0; i < jsonArray.length(); i++) {
								// each entry is read through the shared json field
								json = jsonArray.getJSONObject(i);
								CodedText tagItem = new CodedText();
								tagItem.setCode(json.optInt(tagIdKey));
								tagItem.setText(json.optString(tagNameKey));
								tags.add(tagItem);
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public void reset() {
	}

	
}
