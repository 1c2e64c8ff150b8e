/*
 * Fills one RoomSnapshot, news, from a reply whose "TagCode" is 0. Top-level fields go into the
 * snapshot's setters, mediaSource URLs get a path prefix, and entries of "newsRewardList" become
 * NewsRewardUser items in its member list. Any non-zero code is returned at once.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.meshow.room.struct.NewsRewardUser;
import com.galmeto.meshow.struct.RoomSnapshot;

public class NewsDetailParser extends BaseParser {

	private final String userIdKey = "userId";
	private final String nicknameKey = "nickname";
	private final String genderKey = "gender";
	private final String actorLevelKey = "actorLevel";
	private final String richLevelKey = "richLevel";
	private final String newsIdKey = "newsId";
	private final String contentKey = "content";
	private final String publishedTimeKey = "publishedTime";
	private final String newsTypeKey = "newsType";
	private final String commentCountKey = "commentCount";
	private final String rewardCountKey = "rewardCount";
	private final String totalRewardersKey = "totalRewarders";
	private final String portraitPath48Key = "portrait_path_48";
	private final String portraitPath128Key = "portrait_path_128";
	private final String newsRewardListKey = "newsRewardList";
	/**
	 * Holds the same key text as portraitPath48Key and is used when reading reward-list entries.
	 */
	private final String portraitPath48Key2 = "portrait_path_48";
	private final String pathPrefixKey = "pathPrefix";
	private final String mediaPathPrefixKey = "mediaPathPrefix";
	private final String mediaSourceKey = "mediaSource";
	private final String mediaTypeKey = "mediaType";
	private final String imageUrl128Key = "imageUrl_128";
	private final String imageUrl272Key = "imageUrl_272";
	private final String imageUrl400Key = "imageUrl_400";
	private final String imageUrl720Key = "imageUrl_720";
	private final String imageUrl1280Key = "imageUrl_1280";
	private final String mediaUrlKey = "mediaUrl";
	private final String mediaDurKey = "mediaDur";
	/**
	 * Null until a parse reaches the build step, and set back to null by clear.
	 */
	public RoomSnapshot news;
	
	@Override
	public int parse(String jsonString) {
		int tagCode = -1;
		try {
			json = new JSONObject(jsonString);
			if (json.has("TagCode")) {
				String tagCodeStr = json.getString("TagCode");
				if (tagCodeStr != null) {
					tagCode = Integer.parseInt(tagCodeStr);
				}
				// A non-zero code returns at once and leaves news as it was.
				if (tagCode != 0){
					return tagCode;
				}
				// Values are stored by this exact pairing, for example userId to roomId, nickname
				// to avatarUrl, content to nickname and newsId to gender. Code that reads news
				// must use the same pairing.
				news = new RoomSnapshot();
				news.setRoomId(getLong2(userIdKey));
				news.setAvatarUrl(getString(nicknameKey));
				news.setScore(getInt2(genderKey));
				news.type = getInt2(actorLevelKey);
				news.setRank(getInt2(richLevelKey));
				news.setGender(getInt2(newsIdKey));
				news.setNickname(getString(contentKey));
				news.setStartTime(getLong2(publishedTimeKey));
				news.setFollows(getInt2(newsTypeKey));
				news.setLevel(getInt2(commentCountKey));
				news.setFans(getInt2(rewardCountKey));
				news.setStatus(getInt2(totalRewardersKey));				
				String pathPrefix = getString(pathPrefixKey);
				String mediaPathPrefix = getString(mediaPathPrefixKey);
				
				if(json.has(mediaSourceKey)){
					// mediaSource is read as text and parsed again into its own JSONObject.
					JSONObject mediaSource = new JSONObject(json.getString(mediaSourceKey));
					if(mediaSource.has(mediaTypeKey)){
						news.setAge(mediaSource.getInt(mediaTypeKey));
					}
					if(mediaSource.has(imageUrl128Key)){
						// The 128, 272, 400, 720 and 1280 image URLs go to country, province,
						// district, address and cover, each with pathPrefix in front.
						news.setCountry(pathPrefix + mediaSource.getString(imageUrl128Key));
					}
					if(mediaSource.has(imageUrl272Key)){
						news.setProvince(pathPrefix + mediaSource.getString(imageUrl272Key));
					}
					if(mediaSource.has(imageUrl400Key)){
						news.setDistrict(pathPrefix + mediaSource.getString(imageUrl400Key));
					}
					if(mediaSource.has(imageUrl720Key)){
						news.setAddress(pathPrefix + mediaSource.getString(imageUrl720Key));
					}
					if(mediaSource.has(imageUrl1280Key)){
						news.setCover(pathPrefix + mediaSource.getString(imageUrl1280Key));
					}
					if(mediaSource.has(mediaUrlKey)){
						// The media URL uses mediaPathPrefix when it is non-empty and falls back
						// to pathPrefix otherwise. For example, an empty mediaPathPrefix gives
						// pathPrefix plus mediaUrl.
						if(TextUtils.isEmpty(mediaPathPrefix)){
							news.setTag(pathPrefix + mediaSource.getString(mediaUrlKey));
						}
						else{
							news.setTag(mediaPathPrefix + mediaSource.getString(mediaUrlKey));
						}	
					}
					if(mediaSource.has(mediaDurKey)){
						// The "mediaDur" value is stored through setLastSeen.
						news.setLastSeen(mediaSource.getLong(mediaDurKey));
					}
				}
				if(json.has(portraitPath48Key)){
					news.setSignature(pathPrefix + getString(portraitPath48Key));
				}
				// When both portrait keys are present, this later call overwrites the 48-pixel
				// value, so the 128 path wins.
				if(json.has(portraitPath128Key)){
					news.setSignature(pathPrefix + getString(portraitPath128Key));
				}
				if(json.has(newsRewardListKey)){
					ArrayList<NewsRewardUser> memberInfos = new ArrayList<NewsRewardUser>();
					// Each element must be an object, or the cast throws ClassCastException, which
					// the JSONException handler does not catch.
					JSONArray dataList = new JSONArray(json.getString(newsRewardListKey));
					int len = dataList.length();
					for (int i = 0; i < len; i++)
					{
						JSONObject allData  = (JSONObject) dataList.get(i);
						NewsRewardUser memberInfo = new NewsRewardUser();
						if (allData.has(userIdKey))
						{
							memberInfo.setUserId(allData.getLong(userIdKey));
						}
						if (allData.has(genderKey))
						{
							memberInfo.setGender(allData.getInt(genderKey));
						}
						if (allData.has(portraitPath48Key2))
						{
							memberInfo.setPortraitUrl(pathPrefix + allData.getString(portraitPath48Key2));
						}
						if (allData.has(rewardCountKey))
						{
							memberInfo.setRewardCount(allData.getInt(rewardCountKey));
						}
						memberInfos.add(memberInfo);
					}
					news.setMemberList(memberInfos);
				}
			}
			
			// Reached without an exception, parse returns 0, and that includes replies with no
			// "TagCode".
			tagCode = 0;
		} catch (JSONException e) {
			// A JSONException thrown after TagCode was read as 0 still returns 0, with news partly
			// filled.
			e.printStackTrace();
		}
		return tagCode;
	}

	public void clear()
	{
		news = null;
	}

}
