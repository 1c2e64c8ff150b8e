/*
 * Turns a news feed response into RoomSnapshot objects, one per newsList entry, with post and
 * author data stored through the snapshot's setters. pathPrefix is concatenated onto image and
 * portrait paths, and mediaPathPrefix onto the media URL. Each entry's pictures come from a
 * mediaSource JSON string, or from a resourceUrl JSON string when mediaSource is absent. parse
 * returns 0 after all entries are read, -1 without TagCode and 103 on any exception.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.meshow.struct.RoomSnapshot;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsFeedParser extends BaseParser {

	private final String pageTotalKey = "pageTotal";
	private final String newsListKey = "newsList";

	private final String userIdKey = "userId";
	private final String nicknameKey = "nickname";
	private final String contentKey = "content";
	private final String newsIdKey = "newsId";
	private final String publishedTimeKey = "publishedTime";
	private final String resourceUrlKey = "resourceUrl";
	private final String commentCountKey = "commentCount";
	private final String isRecNewsKey = "isRecNews";
	private final String path1280Key = "path_1280";
	private final String path128Key = "path_128";
	private final String pathPrefixKey = "pathPrefix";
	private final String mediaPathPrefixKey = "mediaPathPrefix";
	private final String actorLevelKey = "actorLevel";
	private final String richLevelKey = "richLevel";
	private final String genderKey = "gender";
	private final String rewardCountKey = "rewardCount";
	private final String portraitPath48Key = "portrait_path_48";
	private final String portraitPath128Key = "portrait_path_128";
	private final String newsTypeKey = "newsType";
	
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
	 * Successful parses append to this list, and parse never empties it first. reset clears it and
	 * drops the reference.
	 */
	public ArrayList<RoomSnapshot> newsList;
	public int pageTotal = 0;

	public NewsFeedParser() {
		newsList = new ArrayList<RoomSnapshot>();
	}

	@Override
	public int parse(String jsonString) {
		int tag = -1;

		try {
			json = new JSONObject(jsonString);
			// The empty defaults mean a missing prefix leaves relative paths unchanged instead of
			// adding text.
			String pathPrefix = "";
			String mediaPathPrefix = "";
			if (json.has(mediaPathPrefixKey)){
				mediaPathPrefix = json.getString(mediaPathPrefixKey);
			}
			if (json.has(pathPrefixKey)){
				pathPrefix = json.getString(pathPrefixKey);
			}

			if (json.has("TagCode")) {
				String tagCode = json.getString("TagCode");
				if (tagCode != null)
					tag = Integer.parseInt(tagCode);
				if (tag == 0) {
					// pageTotal keeps its earlier value when the key is absent.
					if (json.has(pageTotalKey)) {
						pageTotal = json.getInt(pageTotalKey);
					}

					// getJSONArray throws when newsList is missing, so a zero TagCode without a
					// list gives 103 rather than an empty result.
					JSONArray newsArray = json.getJSONArray(newsListKey);
					for (int i = 0; i < newsArray.length(); i++) {
						RoomSnapshot info = new RoomSnapshot();
						JSONObject object = newsArray.getJSONObject(i);
						// mediaSource and resourceUrl hold JSON encoded as strings, so each is
						// read as a string and parsed again. When both exist, only mediaSource is
						// used.
						if (object.has(mediaSourceKey)) {
							String mediaSource = object.getString(mediaSourceKey);
							JSONObject mediaSourceObject = new JSONObject(mediaSource);
							if (mediaSourceObject.has(imageUrl128Key)) {
								// The five sizes fill country (128), province (272), district
								// (400), address (720) and cover (1280). For example, prefix "p/"
								// and imageUrl_128 "x.jpg" give country "p/x.jpg".
								info.setCountry(pathPrefix + mediaSourceObject.getString(imageUrl128Key));
							}
							if (mediaSourceObject.has(imageUrl272Key)) {
								info.setProvince(pathPrefix + mediaSourceObject.getString(imageUrl272Key));
							}
							if (mediaSourceObject.has(imageUrl400Key)) {
								info.setDistrict(pathPrefix + mediaSourceObject.getString(imageUrl400Key));
							}
							if (mediaSourceObject.has(imageUrl720Key)) {
								info.setAddress(pathPrefix + mediaSourceObject.getString(imageUrl720Key));
							}
							if (mediaSourceObject.has(imageUrl1280Key)) {
								info.setCover(pathPrefix + mediaSourceObject.getString(imageUrl1280Key));
							}
							if (mediaSourceObject.has(mediaTypeKey)) {
								// mediaType is stored as age, the prefixed mediaUrl as tag, and
								// mediaDur as lastSeen.
								info.setAge(mediaSourceObject.getInt(mediaTypeKey));
							}
							if (mediaSourceObject.has(mediaUrlKey)) {
								info.setTag(mediaPathPrefix + mediaSourceObject.getString(mediaUrlKey));
							}
							if (mediaSourceObject.has(mediaDurKey)) {
								info.setLastSeen(mediaSourceObject.getLong(mediaDurKey));
							}
						} else if (object.has(resourceUrlKey)){
							String resourceUrl = object.getString(resourceUrlKey);
							JSONObject resourceUrlObject = new JSONObject(resourceUrl);
							// The resourceUrl form fills only country and cover.
							if (resourceUrlObject.has(path128Key)) {
								info.setCountry(pathPrefix + resourceUrlObject.getString(path128Key));
							}
							if (resourceUrlObject.has(path1280Key)) {
								info.setCover(pathPrefix + resourceUrlObject.getString(path1280Key));
							}
						}
						if (object.has(publishedTimeKey)) {
							info.setStartTime(object.getLong(publishedTimeKey));
						}
						if (object.has(contentKey)) {
							// The post content is stored as nickname, and the author nickname as
							// avatarUrl. Readers must use this mapping.
							info.setNickname(object.getString(contentKey));
						}
						if (object.has(newsIdKey)) {
							info.setGender(object.getInt(newsIdKey));
						}
						if (object.has(isRecNewsKey)) {
							// Only the value 1 sets muted to true; any other value sets it to
							// false.
							info.setMuted(object.getInt(isRecNewsKey) == 1);
						}
						if (object.has(nicknameKey)) {
							info.setAvatarUrl(object.getString(nicknameKey));
						}
						if (object.has(portraitPath48Key)) {
							info.setSignature(pathPrefix + object.getString(portraitPath48Key));
						}
						// When both portrait sizes exist, the 128 path is written second and
						// becomes the signature.
						if (object.has(portraitPath128Key)) {
							info.setSignature(pathPrefix + object.getString(portraitPath128Key));
						}
						if (object.has(userIdKey)) {
							info.setRoomId(object.getLong(userIdKey));
						}
						if (object.has(commentCountKey)) {
							info.setLevel(object.getInt(commentCountKey));
						}
						if (object.has(actorLevelKey)) {
							info.type = object.getInt(actorLevelKey);
						}
						if (object.has(richLevelKey)) {
							info.setRank(object.getInt(richLevelKey));
						}
						// A JSON null reads back as the string "null" and would make getInt throw,
						// failing the whole parse with 103. This check skips it. newsType gets the
						// same guard.
						if (object.has(genderKey) && !(object.getString(genderKey).equals("null"))) {
							info.setScore(object.getInt(genderKey));
						}
						if (object.has(newsTypeKey) && !(object.getString(newsTypeKey).equals("null"))) {
							info.setFollows(object.getInt(newsTypeKey));
						}
						if (object.has(rewardCountKey)) {
							info.setFans(object.getInt(rewardCountKey));
						}
						// Every entry is added, even one that has none of the optional keys.
						newsList.add(info);
					}

					tag = 0;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// An exception in any entry gives 103, but entries added before it remain in newsList.
			tag = 103;
		}
		return tag;
	}

	public void reset() {
		newsList.clear();
		newsList = null;
	}
}
