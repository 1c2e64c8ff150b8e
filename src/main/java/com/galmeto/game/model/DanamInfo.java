/*
 * Plain holder for one message entry: sender portrait, nickname, level, a flag, a timestamp, the
 * user id and the message body as spannable text. The class only stores and returns these values,
 * with no checks.
 */
package com.galmeto.game.model;

import android.text.SpannableStringBuilder;

public class DanamInfo {
	String portrait;
	String nickname;
	int level;
	/**
	 * Kept as a SpannableStringBuilder so styling spans stay with the text; the getter hands out
	 * this same instance, so edits made by callers change this entry.
	 */
	SpannableStringBuilder content;
	boolean isFlagged;
	long timestamp;
	long userId;

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public SpannableStringBuilder getContent() {
		return content;
	}

	public void setContent(SpannableStringBuilder content) {
		this.content = content;
	}

	public boolean isFlagged() {
		return isFlagged;
	}

	public void setFlagged(boolean isFlagged) {
		this.isFlagged = isFlagged;
	}
	
	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getTimestamp() {
		return timestamp;
	}
	
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Prints portrait, nickname, level and content only; content goes through the builder's
	 * toString, which gives its characters without the spans.
	 */
	@Override
	public String toString() {
		return "BangDanamInfo{" +
				"portrait='" + portrait + '\'' +
				", nickname='" + nickname + '\'' +
				", level=" + level +
				", content='" + content + '\'' +
				'}';
	}
}
