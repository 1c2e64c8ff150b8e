/*
 * Turns an actor's news page into PostDetail objects. Each newsList entry is first built by
 * NewsParser.parseNews and then stamped with the actor data from the top of the response. parse
 * returns the TagCode: 0 after a full read, -1 when TagCode is absent, and 103 when any exception
 * is thrown. The constructor creates newsList once and nothing here clears it, so a second parse
 * appends to the first result.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.struct.PostDetail;
import com.galmeto.meshow.room.util.RoomUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActorNewsParser extends BaseParser {
	
	private final String pageTotalKey = "pageTotal";
	private final String nicknameKey = "nickname";
	private final String genderKey = "gender";
	private final String actorLevelKey = "actorLevel";
	private final String richLevelKey = "richLevel";
	private final String actorTagKey = "actorTag";
    private final String portraitPath48Key = "portrait_path_48";
	private final String portraitPath128Key = "portrait_path_128";
	private final String isFollowedKey = "isFollowed";
	private final String countTotalKey = "countTotal";
	private final String pathPrefixKey = "pathPrefix";
	private final String mediaPathPrefixKey = "mediaPathPrefix";
	private final String videoPathPrefixKey = "videoPathPrefix";
	private final String newsListKey = "newsList";

	public ArrayList<PostDetail> newsList;
	public int pageTotal = 0;
	public int countTotal = 0;
	
	/**
	 * These hold actor-wide values from the top level of the response. optString and optInt give
	 * an empty string or 0 for an absent key, which matches the constructor defaults.
	 */
	private String nickname;
	private int gender;
	private int actorLevel;
	private int richLevel;
	private int actorTag;
	private String portraitPath48;
	private String portraitPath128;
	private int isFollowed;

	public ActorNewsParser() {
		newsList = new ArrayList<PostDetail>();
		nickname = "";
		gender = 0;
		actorLevel = 0;
		richLevel = 0;
		actorTag = 0;
		portraitPath48 = "";
		portraitPath128 = "";
		isFollowed = 0;
	}

	@Override
	public int parse(String jsonString) {
		int tag = -1;
		
		try {
			json = new JSONObject(jsonString);
			// The prefixes are read before the TagCode check. optString returns an empty string
			// for an absent key, so parseNews and joinPath get a string even when a prefix is
			// missing.
			String mediaPathPrefix = json.optString(mediaPathPrefixKey);
			String pathPrefix = json.optString(pathPrefixKey);
			String videoPathPrefix = json.optString(videoPathPrefixKey);

			// Without TagCode, tag stays -1 and nothing is read. A non-numeric TagCode makes
			// parseInt throw, and the catch turns that into 103.
			if (json.has("TagCode")) {
				String tagCode = json.getString("TagCode");
				if (tagCode != null)
					tag = Integer.parseInt(tagCode);
				if (tag == 0) {
					pageTotal = json.optInt(pageTotalKey);
					countTotal = json.optInt(countTotalKey);
					nickname = json.optString(nicknameKey);
					gender = json.optInt(genderKey);
					actorLevel = json.optInt(actorLevelKey);
					richLevel = json.optInt(richLevelKey);
					actorTag = json.optInt(actorTagKey);
					portraitPath48 = json.optString(portraitPath48Key);
					portraitPath128 = json.optString(portraitPath128Key);
					isFollowed = json.optInt(isFollowedKey);

					JSONArray newsArray = json.optJSONArray(newsListKey);
					if (newsArray != null) {
						for (int i = 0; i < newsArray.length(); i++) {
							JSONObject object = newsArray.getJSONObject(i);
							PostDetail info = NewsParser.parseNews(object, mediaPathPrefix, pathPrefix, videoPathPrefix);
							// Entries for which parseNews returns null are skipped. Each kept post
							// then has generic PostDetail slots overwritten with actor values: for
							// example, gender goes into status and isFollowed into sortOrder.
							// Readers of newsList must use the same mapping.
							if (info != null) {
								info.title = nickname;
								info.status = gender;
								info.flags = actorLevel;
								info.count = richLevel;
								info.kind = actorTag;
								// The tag slot gets the 128 portrait joined onto pathPrefix
								// through RoomUtils.joinPath, not by plain concatenation.
								info.tag = RoomUtils.joinPath(pathPrefix, portraitPath128);
								info.sortOrder = isFollowed;
								newsList.add(info);
							}
						}
					}

					tag = 0;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a malformed newsList element, returns 103. Posts added before
			// the failure stay in newsList.
			tag = 103;
		}
		return tag;
	}

	public ArrayList<PostDetail> getNewsList() {
		return newsList;
	}
	
	public int getCountTotal(){
		return countTotal;
	}
}
