/*
 * Parses a video list answer into WorksNode objects. parse checks TagCode and, when it is 0, reads
 * pathPrefix and totalCount from the top level. It then walks the "videoList" array, copying each
 * object entry's fields into a new WorksNode appended to videos. Videos pile up across calls, and
 * release clears the list and sets it to null.
 */
package com.galmeto.game.room.parser;

import com.galmeto.game.room.namecard.personalvideo.WorksNode;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.util.LogUtils2;

public class VideoListParser extends BaseParser {
	private final String videoListKey = "videoList";
	private final String pathPrefixKey = "pathPrefix";
	private final String totalCountKey = "totalCount";

	private ArrayList<WorksNode> videos = new ArrayList<WorksNode>();

	/**
	 * Taken from the answer's totalCount, independent of how many videos were parsed.
	 */
	private long totalCount;

	private String pathPrefix;

	public VideoListParser() {
	}

	public ArrayList<WorksNode> getVideos() {
		return videos;
	}

	public long getTotalCount() {
		return totalCount;
	}

	@Override
	public int parse(String jsonStr) {
		LogUtils2.info("GameVideoListParser", "jsonStr = " + jsonStr);

		int tagCode = -1;

		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String code = json.getString("TagCode");
				tagCode = code != null ? Integer.parseInt(code) : -1;
				if (tagCode == 0) {
					// Read before the list because mediaUrl and imageUrl_272 are both joined to
					// it; for example prefix "v/" and "a.mp4" give "v/a.mp4".
					if (json.has(pathPrefixKey)) {
						pathPrefix = json.getString(pathPrefixKey);
					}

					if (json.has(totalCountKey)) {
						totalCount = json.getLong(totalCountKey);
					}

					if (json.has(videoListKey)) {
						try {
							JSONArray videoArray = json.getJSONArray(videoListKey);
							int length = videoArray.length();
							for (int i = 0; i < length; i++) {
								// JSON null entries have the text "null" and are skipped.
								if (videoArray.get(i) != null && !videoArray.get(i).toString().equals("null")) {
									JSONObject videoObj = (JSONObject) videoArray.get(i);
									WorksNode video = new WorksNode();
									if (videoObj.has("newsId")) {
										video.setNewId(videoObj.getInt("newsId"));
									}
									if (videoObj.has("title")) {
										video.setTitle(videoObj.getString("title"));
									}
									if (videoObj.has("mediaUrl")) {
										video.setMediaUrl(pathPrefix + videoObj.getString("mediaUrl"));
									}
									if (videoObj.has("imageUrl_272")) {
										video.setImageUrl(pathPrefix + videoObj.getString("imageUrl_272"));
									}
									if (videoObj.has("viewTimes")) {
										video.setViewTimes(videoObj.getInt("viewTimes"));
									}
									if (videoObj.has("reason")) {
										video.setReason(videoObj.getString("reason"));
									}
									if (videoObj.has("content")) {
										video.setContent(videoObj.getString("content"));
									}
									if (videoObj.has("state")) {
										video.setState(videoObj.getInt("state"));
									}
									if (videoObj.has("publishTime")) {
										video.setPublicTime(videoObj.getLong("publishTime"));
									}
									videos.add(video);
								}
							}
						} catch (Exception e) {

							// A failure, such as an entry that is not an object, stops the loop
							// but keeps the earlier videos and the 0 TagCode.
							e.printStackTrace();
						}
					}
				}
			}
		} catch (JSONException e) {

			// Only JSON errors are caught here; TagCode stays -1 when the answer itself cannot be
			// parsed.
			e.printStackTrace();
		}

		return tagCode;
	}

	public void release() {
		json = null;
		if (videos != null) {
			videos.clear();
		}
		videos = null;
	}

}
