/*
 * Parses a comment list response, passing the response's pathPrefix with each entry's
 * portrait_path to RoomUtils.resolvePath, and appends one RecordInfo per entry to commentList. It
 * returns -1 without TagCode, the TagCode itself when nonzero, and 103 when parsing throws.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.struct.RecordInfo;
import com.galmeto.meshow.room.util.RoomUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentListParser extends BaseParser {
	private final String commentListKey = "commentList"; // 评论列表的key
	private final String pathPrefixKey = "pathPrefix";
	private String pathPrefix;
	
	/**
	 * parse only appends, so entries from earlier calls stay until the list is cleared elsewhere.
	 */
	public List<RecordInfo> commentList;

	public CommentListParser() {
		commentList = new ArrayList<RecordInfo>();
	}

	@Override
	public int parse(String jsonStr) {
		int result = -1;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String code = json.optString("TagCode");
				if (code != null) {
					result = Integer.parseInt(code);
				}
			} else {
				return result;
			}
			if (result != 0) {
				return result;
			}
			pathPrefix = getString(pathPrefixKey);
			JSONArray array = json.optJSONArray(commentListKey);
			if(array != null){
				for (int i =0; i<array.length(); i++) {
					JSONObject commentJson = array.getJSONObject(i);
					commentList.add(parseComment(commentJson, pathPrefix));
				}
			}
		} catch (Exception e) {
			// A bad element stops the loop, and comments added before it stay in commentList.
			result = 103;
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 解析单条评论的static方法
	 * 
	 * @param json
	 * @return
	 */
	public static RecordInfo parseComment(JSONObject json, String pathPrefix) {
		// Every read uses an opt method, giving 0 or "" for missing keys. A null json throws
		// inside the try and yields a RecordInfo with default fields. Fields hold: timestamp
		// newsId, type praiseNum, status isPraise, name content, url nickname.
		RecordInfo jocke = new RecordInfo();
		try {
			jocke.timestamp = json.optLong("newsId");
			jocke.type = json.optInt("praiseNum");
			jocke.status = json.optInt("isPraise");
			jocke.id = json.optLong("commentId");
			jocke.name = json.optString("content");
			jocke.url = json.optString("nickname");
			jocke.extra = RoomUtils.resolvePath(pathPrefix, json.optString("portrait_path"));
			jocke.userId = json.optLong("userId");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jocke;
	}
}
