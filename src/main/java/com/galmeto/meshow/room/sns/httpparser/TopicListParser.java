/*
 * Turns a reply's "topicList" array into UserBrief objects, using that type's fields to carry
 * topic data. topicId goes in serverId, content in nickName, introduction in avatarUrl and
 * newsCount in level. The image URL, resolved against the reply's pathPrefix by
 * RoomUtils.resolveUrl, goes in location. Returns the TagCode, -1 without it, or 103 when the
 * reply cannot be parsed.
 */
package com.galmeto.meshow.room.sns.httpparser;

import java.util.ArrayList;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.meshow.room.util.RoomUtils;
import com.galmeto.meshow.struct.UserBrief;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicListParser extends BaseParser {
	
	private final String TOPIC_LIST = "topicList";
	private final String PATH_PREFIX = "pathPrefix";
	private final String MEDIA_PATH_PREFIX = "mediaPathPrefix";
	private final String VIDEO_PATH_PREFIX = "videoPathPrefix";

	/**
	 * parse appends to it and never clears it, and getTopics returns this same list object.
	 */
	private ArrayList<UserBrief> topics = new ArrayList<UserBrief>();

	@Override
	public int parse(String jsonStr) {
		try {
			int recode = -1;
			json = new JSONObject(jsonStr);
			String mediaPathPrefix = "";
			if (json.has(MEDIA_PATH_PREFIX)){
				mediaPathPrefix = json.getString(MEDIA_PATH_PREFIX);
			}
			String pathPrefix = "";
			if (json.has(PATH_PREFIX)){
				pathPrefix = json.getString(PATH_PREFIX);
			}
			String videoPathPrefix = "";
			if (json.has(VIDEO_PATH_PREFIX)){
				videoPathPrefix = json.getString(VIDEO_PATH_PREFIX);
			}
			if (json.has("TagCode")) {
				String result = json.getString("TagCode");
				if (result != null) {
					recode = Integer.parseInt(result);
				}
				if (recode == 0){
					JSONArray topicListResult = json.optJSONArray(TOPIC_LIST);
					if (topicListResult != null) {
						for (int i = 0; i < topicListResult.length(); i++) {
							JSONObject data = topicListResult.getJSONObject(i);
							// parseTopic never returns null, so every array element adds an entry,
							// even one whose fields could not be read.
							UserBrief userBrief = parseTopic(data, pathPrefix);
							if (userBrief != null) {
								topics.add(userBrief);
							}
						}
					}
				}
			} else {
				recode = -1;
			}
			return recode;
		} catch (Exception e) {
			e.printStackTrace();
			// An exception partway through the loop returns 103 and keeps the topics already
			// added.
			return 103;
		}
	}
	
	public ArrayList<UserBrief> getTopics(){
		return topics;
	}
	
	/**
	 * Fields are read in order. A missing content key makes getString throw, so the brief keeps
	 * only serverId and is still returned.
	 */
	private UserBrief parseTopic(JSONObject data, String pathPrefix){
		UserBrief userBrief = new UserBrief();
		try {
			userBrief.serverId = data.optLong("topicId"); 
			userBrief.nickName = data.getString("content") ;
			userBrief.avatarUrl = data.optString("introduction"); // topic desc
			userBrief.level = data.optInt("newsCount");
			if (data.has("imageUrl")){
				String imgUrl = data.getString("imageUrl");
				userBrief.location = RoomUtils.resolveUrl(pathPrefix, imgUrl); //使用location字段保存
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userBrief;
	}
}
