/*
 * Turns a comment list response into ProfileDetail objects, one per commentList entry, and carries
 * the comment data through profile setters. parse returns a non-zero TagCode as soon as it is read
 * and 103 on any exception. Otherwise it returns the TagCode, or -1 with nothing read when TagCode
 * is absent. reset empties the list and drops the reference.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.meshow.struct.ProfileDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentListParser2 extends BaseParser {

    private final String commentTotalKey = "commentTotal";
	private final String commentListKey = "commentList";
	private final String commentIdKey = "commentId";
	private final String newsIdKey = "newsId";
	private final String userIdKey = "userId";
	private final String contentKey = "content";
	private final String nicknameKey = "nickname";
	private final String commentTimeKey = "commentTime";
    private final String richLevelKey = "richLevel";
	private final String pathPrefixKey = "pathPrefix";

	private final String portraitPath48Key = "portrait_path_48";
	
	private final String genderKey = "gender";

	/**
	 * This is set only after TagCode proves to be 0, and it is prepended to each avatar path.
	 */
	private String pathPrefix;

	/**
	 * The list grows across parse calls because parse never empties it first.
	 */
	public List<ProfileDetail> comments = new ArrayList<ProfileDetail>();
	public int unusedCount = 0;

	public int commentTotal = 0;
	
	@Override
	public int parse(String jsonString) {
		int tag = -1;
		try {
			json = new JSONObject(jsonString);
			if (json.has("TagCode")) {
				String tagCode = json.getString("TagCode");
				if (tagCode != null)
					tag = Integer.parseInt(tagCode);

				if (tag != 0) {
					return tag;
				}

				// getInt2 and getString come from BaseParser and read from the json field assigned
				// above, so that assignment has to happen first.
				commentTotal = getInt2(commentTotalKey);
				
                pathPrefix = this.getString(pathPrefixKey);

                if (json.has(commentListKey)) {
					JSONArray commentListObject = json.getJSONArray(commentListKey);
					for (int i = 0; i < commentListObject.length(); i++) {
						ProfileDetail info = new ProfileDetail();
						JSONObject commentObject = commentListObject.getJSONObject(i);
						// Portrait and gender are optional per entry. richLevel, newsId,
						// commentId, commentTime, content, nickname and userId use get* and throw
						// when missing, which ends parse with 103 while earlier entries stay in
						// comments.
						if (commentObject.has(portraitPath48Key)) {
							// This is plain concatenation with no separator: a prefix "a/" and a
							// path "b.jpg" give "a/b.jpg".
							info.setAvatarPath(pathPrefix + commentObject.getString(portraitPath48Key));
						}
						if (commentObject.has(genderKey)) {
							info.setScore(commentObject.getInt(genderKey));
						}
						info.setRank(commentObject.getInt(richLevelKey));
						// Comment fields ride in profile slots: newsId in age, commentId in
						// height, the time in lastActive, content in motto and nickname in city.
						// Consumers must read them back through the same getters.
						info.setAge(commentObject.getInt(newsIdKey));
						info.setHeight(commentObject.getInt(commentIdKey));
						info.setLastActive(commentObject.getLong(commentTimeKey));
						info.setMotto(commentObject.getString(contentKey));
						info.setCity(commentObject.getString(nicknameKey));
						info.setUserId(commentObject.getLong(userIdKey));
						comments.add(info);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 103;
		}

		return tag;
	}

	public void reset() {
		comments.clear();
		comments = null;
	}
}
