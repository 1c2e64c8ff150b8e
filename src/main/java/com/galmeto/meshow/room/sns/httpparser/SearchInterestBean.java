/*
 * Plain data holder with public fields for a user entry: ids, nickname, counts, portrait paths at
 * several sizes, levels and a list of comments; @Keep stops shrinking tools from removing or
 * renaming its members.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class SearchInterestBean {

	
	public long userId;
	public int liveType;
	public String nickname = null;
	public long lastTime;
	public int onlineCount;
	public String portrait_path_original;
	public String portrait_path_1280;
	public String portrait_path_756;
	public String portrait_path_400;
	public String portrait_path_272;
	public String portrait_path_256;
	public String portrait_path_128;
	public String portrait_path_48;
	/**
	 * Starts at -1, so an unset gender differs from 0.
	 */
	public int gender = -1;
	public String pathPrefix;
	public int roomSource;
	public int screenType;
	public int actorLevel, richLevel,actorTag;
	/**当前主播评论信息*/
	public List<CommentsBean> comments;

	@Override
	public String toString() {
		// Prints only six fields, one per line; portraits, levels and comments are left out.
		return "userId = " + userId + "\n"
				+ "liveType = " + liveType + "\n"
				+ "nickName = " + nickname + "\n"
				+ "lastTime = " + lastTime + "\n"
				+ "onlineCount =" + onlineCount + "\n"
				+ "gender =" + gender;
	}

	@Keep
	public static class CommentsBean {
		public String comment;
	}
}
