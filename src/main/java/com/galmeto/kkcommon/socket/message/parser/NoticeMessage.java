/*
 * Reads a notice's content and notice text, plus the user's id and nickname, from flat keys.
 */
package com.galmeto.kkcommon.socket.message.parser;

import org.json.JSONObject;

/**
 * 公告消息
 */
public class NoticeMessage extends MessageTagParser {

	private String content;
	private String nickname;
	private long userId;
	private String notice;

	public NoticeMessage(JSONObject json) {
		super(json);
	}

	@Override
	public void parse() {
		if (json == null)
			return;
		// Missing keys give empty strings and 0; with no frame the fields stay null and 0.
		content = readString("content");
		nickname = readString("nickname");
		userId = readLong("userId");
		notice = readString("notice");
	}

	public String getContent() {
		return content;
	}

	public String getNickname() {
		return nickname;
	}

	public long getUserId() {
		return userId;
	}

	public String getNotice() {
		return notice;
	}
}
