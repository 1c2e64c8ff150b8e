/*
 * Parses hot comments into SimpleInfo items appended to comments, reading content and commentId
 * with opt calls, so missing fields become an empty string and 0. The list is read even when
 * TagCode is absent or non-zero. parse returns the TagCode value, -1 when it is absent, and -1
 * after any exception, keeping the comments added before it.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.struct.SimpleInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotCommentParser extends BaseParser {

	private final String tag = "HotCommentsParser";
	public List<SimpleInfo> comments = new ArrayList<SimpleInfo>();

	@Override
	public int parse(String jsonStr) {
		int code = -1;
		LogUtils2.info(tag, "jsonStr->" + jsonStr);
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String codeStr = json.getString("TagCode");
				if (codeStr != null) {
					code = Integer.parseInt(codeStr);
				}
			}

			JSONArray hotCommentList = json.optJSONArray("hotCommentList");
			if (hotCommentList != null) {
				for (int i = 0; i < hotCommentList.length(); i++) {
					SimpleInfo comment = new SimpleInfo();
					JSONObject item = hotCommentList.getJSONObject(i);
					comment.content = item.optString("content");
					comment.commentId = item.optLong("commentId");
					comments.add(comment);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = -1;
		}

		return code;
	}
}
