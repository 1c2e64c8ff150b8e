/*
 * Reads one content string; getMessage is an alias of getContent, and setContent lets a caller
 * replace the text after parse or instead of it.
 */
package com.galmeto.kkcommon.socket.message.parser;

import org.json.JSONObject;

/**
 * 系统消息
 */
public class SystemMessage extends MessageTagParser {

	private String content;

	public SystemMessage(JSONObject json) {
		super(json);
	}

	@Override
	public void parse() {
		if (json == null)
			return;
		content = readString("content");
	}

	public String getContent() {
		return content;
	}

	public String getMessage() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
