/*
 * Builds PostDetail objects from news JSON. parse handles a single-post response: it collects the
 * media, image and video URL prefixes, each defaulting to an empty string. When TagCode is 0 it
 * hands the whole root object to parseNews. parseNews is static so list parsers can call it per
 * item. It fills either the video fields or a photo list, then the comments and the author and
 * post fields, resolving each path with RoomUtils.resolveUrl against the chosen prefix.
 */
package com.galmeto.meshow.room.sns.httpparser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.struct.LoginInfo;
import com.galmeto.kkcommon.struct.PostDetail;
import com.galmeto.kkcommon.struct.RecordInfo;
import com.galmeto.kkcommon.struct.ShareInfo3;
import com.galmeto.meshow.room.util.RoomUtils;

public class NewsParser extends BaseParser {

	public PostDetail news;

	@Override
	public int parse(String jsonString) {
		int tagCode = -1;
		try {
			json = new JSONObject(jsonString);
			String mediaPathPrefix = "", pathPrefix = "", videoPathPrefix = "";
			if (json.has("mediaPathPrefix")) {
				mediaPathPrefix = json.optString("mediaPathPrefix");
			}
			if (json.has("pathPrefix")) {
				pathPrefix = json.optString("pathPrefix"); // 图片前缀
			}
			if (json.has("videoPathPrefix")) {
				videoPathPrefix = json.optString("videoPathPrefix"); // 视频前缀
			}

			if (json.has("TagCode")) {
				String _tagCode = json.optString("TagCode");
				if (_tagCode != null) {
					tagCode = Integer.parseInt(_tagCode);
				}

				if (tagCode == 0) {
					// The response root is itself the post, so one object carries both the
					// prefixes and the post fields.
					news = parseNews(json, mediaPathPrefix, pathPrefix, videoPathPrefix);
					tagCode = 0;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// parseNews catches its own errors, so 103 here comes from invalid JSON or a
			// non-numeric TagCode.
			tagCode = 103;
		}

		return tagCode;
	}

	/**
	 * Never returns null. Because the catch covers the whole body, any failure returns the
	 * PostDetail filled up to that point.
	 */
	public static PostDetail parseNews(JSONObject json, String mediaPathPrefix, String pathPrefix, String videoPathPrefix) {
		PostDetail news = new PostDetail();
		try {

			if (json.has("mediaSource")) {
				news.room = new ShareInfo3();
				String mediaSource = json.optString("mediaSource");
				// mediaSource is read as text and parsed a second time into its own object.
				JSONObject sourceJSON = new JSONObject(mediaSource);

				news.room.version = sourceJSON.optInt("mediaFrom");
				// mediaFrom 2 takes every URL from videoPathPrefix. Any other value resolves the
				// images against pathPrefix and the media URL against mediaPathPrefix, which is
				// kept in author. For example, mediaFrom 1 resolves imageUrl_128 against
				// pathPrefix.
				if (news.room.version == 2) {
					news.author = videoPathPrefix;
					news.baseUrl = videoPathPrefix;
				} else {
					news.author = mediaPathPrefix;
					news.baseUrl = pathPrefix;
				}
				if (sourceJSON.has("imageUrl_128")) { // 小图像
					// The five image sizes map onto room fields by width: 128 to url, 272 to
					// title, 400 to content, 720 to icon and 1280 to target.
					news.room.url = RoomUtils.resolveUrl(news.baseUrl, sourceJSON.optString("imageUrl_128"));
				}

				if (sourceJSON.has("imageUrl_272")) {
					news.room.title = RoomUtils.resolveUrl(news.baseUrl, sourceJSON.optString("imageUrl_272"));
				}

				if (sourceJSON.has("imageUrl_400")) {
					news.room.content = RoomUtils.resolveUrl(news.baseUrl, sourceJSON.optString("imageUrl_400"));
				}

				if (sourceJSON.has("imageUrl_720")) {
					news.room.icon = RoomUtils.resolveUrl(news.baseUrl, sourceJSON.optString("imageUrl_720"));
				}

				if (sourceJSON.has("imageUrl_1280")) { // 大图像
					news.room.target = RoomUtils.resolveUrl(news.baseUrl, sourceJSON.optString("imageUrl_1280"));
				}
				if (sourceJSON.has("mediaUrl")) {
					news.room.name = RoomUtils.resolveUrl(news.author, sourceJSON.optString("mediaUrl")); // 视频url地址前缀
				}

				news.room.type = sourceJSON.optInt("mediaDur");
				news.mediaType = 3; // 3代表视频
			} else if (json.has("picArray")) {
				news.baseUrl = pathPrefix;
				news.photos = new ArrayList<LoginInfo>();
				String mediaTrace = json.optString("picArray");
				JSONArray sourceArray = new JSONArray(mediaTrace);
				JSONObject imageJSON = null;
				for (int i = 0; i < sourceArray.length(); i++) {
					// Each entry is cast to JSONObject. A non-object entry throws, is caught
					// below, and ends parsing with the photos read so far.
					imageJSON = (JSONObject) sourceArray.get(i);
					LoginInfo img = new LoginInfo();
					if (imageJSON.has("imageUrl_128")) { // 小图像
						// The same size mapping as the video branch lands on LoginInfo fields: 128
						// to openId, 272 to nickname, 400 to avatarUrl, 720 to accessToken and
						// 1280 to region.
						img.openId = RoomUtils.resolveUrl(news.baseUrl, imageJSON.optString("imageUrl_128"));
					}

					if (imageJSON.has("imageUrl_272")) {
						img.nickname = RoomUtils.resolveUrl(news.baseUrl, imageJSON.optString("imageUrl_272"));
					}

					if (imageJSON.has("imageUrl_400")) {
						img.avatarUrl = RoomUtils.resolveUrl(news.baseUrl, imageJSON.optString("imageUrl_400"));
					}

					if (imageJSON.has("imageUrl_720")) {
						img.accessToken = RoomUtils.resolveUrl(news.baseUrl, imageJSON.optString("imageUrl_720"));
					}

					if (imageJSON.has("imageUrl_1280")) { // 大图像
						img.region = RoomUtils.resolveUrl(news.baseUrl, imageJSON.optString("imageUrl_1280"));
					}

					news.photos.add(img);
				}

				news.mediaType = 1;
			}

			if (json.has("commentList")) {
				news.badges = new ArrayList<RecordInfo>();
				String commentList = json.optString("commentList");
				JSONArray commentArray = new JSONArray(commentList);
				JSONObject commentJSON = null;
				for (int i = 0; i < commentArray.length(); i++) {
					commentJSON = (JSONObject) commentArray.get(i);
					RecordInfo comment = new RecordInfo();

					// Each comment keeps its id, author, newsId, text, praise count and praise
					// flag, with opt defaults for missing keys.
					comment.id = commentJSON.optLong("commentId");
					comment.userId = commentJSON.optLong("userId");
					comment.timestamp = commentJSON.optLong("newsId");
					comment.name = commentJSON.optString("content");
					comment.type = commentJSON.optInt("praiseNum");
					comment.status = commentJSON.optInt("isPraise");
					news.badges.add(comment);
				}
			}

			// getLong throws when userId or publishedTime is missing. That skips every field after
			// the failing line, but the post is still returned.
			news.itemId = json.getLong("userId");
			news.title = json.optString("nickname");
			news.status = json.optInt("gender");
			news.flags = json.optInt("actorLevel");
			news.count = json.optInt("richLevel");
			news.visibility = json.optInt("isLive");
			news.timestamp = json.optLong("newsId");
			news.content = json.optString("content");
			news.description = json.optString("topic");
			news.startTime = json.optLong("topicId");
			news.endTime = json.getLong("publishedTime");
			news.pageNo = json.optInt("newsType");
			// The 128 portrait wins; the 256 one is used only when the 128 key is absent.
			if (json.has("portrait_path_128")) {
				news.tag = RoomUtils.resolveUrl(pathPrefix, json.optString("portrait_path_128"));
			} else if (json.has("portrait_path_256")) {
				news.tag = RoomUtils.resolveUrl(pathPrefix, json.optString("portrait_path_256"));
			}
			news.sortOrder = json.optInt("isFollowed");
			news.kind = json.optInt("actorTag");
			news.maxCount = json.optInt("roomSource");
			news.likeCount = json.optInt("screenType");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return news;
	}
}
