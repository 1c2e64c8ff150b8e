/*
 * Parses the social home page response into four lists: recommended news, hot news, hot comments
 * and hot topics. parse reads the three path prefixes first. On TagCode 0 it walks each optional
 * array and keeps non-null results: news items go to NewsParser.parseNews, comments go to
 * CommentListParser.parseComment with pathPrefix, and topics go to parseTopic. The getters return
 * the lists themselves, and parse only appends to them.
 */
package com.galmeto.meshow.room.sns.httpparser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.struct.PostDetail;
import com.galmeto.kkcommon.struct.RecordInfo;
import com.galmeto.meshow.struct.UserBrief;
import com.galmeto.meshow.room.util.RoomUtils;

public class SnsHomeParser extends BaseParser {

	private ArrayList<PostDetail> recommendNewsList = new ArrayList<PostDetail>();
	private ArrayList<PostDetail> hotNewsList = new ArrayList<PostDetail>();
	private ArrayList<RecordInfo> hotCommentList = new ArrayList<RecordInfo>();
	private ArrayList<UserBrief> hotTopicList = new ArrayList<UserBrief>();

	private final String topicListKey = "hotTopicList";
	private final String recommendNewsKey = "recommendNewsList";
	private final String hotCommentKey = "hotCommentList";
	private final String hotNewsKey = "hotNewsList";
	private final String pathPrefixKey = "pathPrefix";
	private final String mediaPathPrefixKey = "mediaPathPrefix";
	private final String videoPathPrefixKey = "videoPathPrefix";
	
	@Override
	public int parse(String jsonStr) {
		int ret = 0;
		try {
			json = new JSONObject(jsonStr);
			
			// Each prefix defaults to an empty string when its key is absent, so the item parsers
			// always receive a non-null prefix.
			String mediaPathPrefix = "";
			if (json.has(mediaPathPrefixKey)){
				mediaPathPrefix = json.getString(mediaPathPrefixKey);    
			}
			
			String pathPrefix = "";
			if (json.has(pathPrefixKey)){
				pathPrefix = json.getString(pathPrefixKey);    
			}
			
			String videoPathPrefix = "";
			if (json.has(videoPathPrefixKey)){
				videoPathPrefix = json.getString(videoPathPrefixKey);    
			}
			
			// A missing TagCode returns -1, while a non-numeric one throws NumberFormatException,
			// which the catch below turns into 103.
			if (json.has("TagCode")) {
				String tag = json.getString("TagCode");
				ret = (tag != null) ? Integer.parseInt(tag) : -1;
				if (ret == 0) {
					// The four arrays are handled in a fixed order. An element that is not a JSON
					// object throws and stops the rest, so earlier lists stay filled, later ones
					// stay empty, and parse returns 103.
					JSONArray jsonRecoArray = json.optJSONArray(recommendNewsKey);
					if (jsonRecoArray != null) {
						for (int i = 0; i < jsonRecoArray.length(); i++) {
							JSONObject jsonObject = jsonRecoArray.getJSONObject(i);
							PostDetail obj = NewsParser.parseNews(jsonObject, mediaPathPrefix, pathPrefix, videoPathPrefix);
							if (obj != null)
								recommendNewsList.add(obj);
						}
					}
					
					JSONArray jsonHotNewsArray = json.optJSONArray(hotNewsKey);
					if (jsonHotNewsArray != null) {
						for (int i = 0; i < jsonHotNewsArray.length(); i++) {
							JSONObject jsonObject = jsonHotNewsArray.getJSONObject(i);
							PostDetail obj = NewsParser.parseNews(jsonObject, mediaPathPrefix, pathPrefix, videoPathPrefix);
							if (obj != null)
								hotNewsList.add(obj);
						}
					}

					JSONArray jsonHotCmtArray = json.optJSONArray(hotCommentKey);
					if (jsonHotCmtArray != null) {
						for (int i = 0; i < jsonHotCmtArray.length(); i++) {
							JSONObject jsonObject = jsonHotCmtArray.getJSONObject(i);
							RecordInfo info = CommentListParser.parseComment(jsonObject, pathPrefix);
							if (info != null)
								hotCommentList.add(info);
						}
					}

					JSONArray jsonHotTopicArray = json.optJSONArray(topicListKey);
					if (jsonHotTopicArray != null) {
						for (int i = 0; i < jsonHotTopicArray.length(); i++) {
							JSONObject jsonObject = jsonHotTopicArray.getJSONObject(i);
							UserBrief user = parseTopic(jsonObject, pathPrefix);
							if (user != null)
								hotTopicList.add(user);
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
	
	public ArrayList<PostDetail> getRecommendNewsList() {
		return recommendNewsList;
	}
	
	public ArrayList<PostDetail> getHotNewsList() {
		return hotNewsList;
	}

	public ArrayList<RecordInfo> getHotCommentList() {
		return hotCommentList;
	}
	
	public ArrayList<UserBrief> getHotTopicList() {
		return hotTopicList;
	}
	
	/**
	 * Maps topic fields onto UserBrief: topicId into serverId, content into nickName, introduction
	 * into avatarUrl, and imageUrl joined with pathPrefix into location. If content is missing,
	 * getString throws and the user is returned with only serverId set, so this method never
	 * returns null.
	 */
	private UserBrief parseTopic(JSONObject jsonObject, String pathPrefix) {
		UserBrief user = new UserBrief();
		try {
			user.serverId = jsonObject.optLong("topicId");
			user.nickName = jsonObject.getString("content");
			user.avatarUrl = jsonObject.optString("introduction");
			if (jsonObject.has("imageUrl")) {
				user.location = RoomUtils.joinUrl(pathPrefix, jsonObject.getString("imageUrl"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}

}
