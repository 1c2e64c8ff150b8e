/*
 * Reads a private chat's sender, through readMember with an empty prefix, and its content string;
 * both getters return null until parse runs on a non-null JSON object.
 */
package com.galmeto.kkcommon.socket.message.parser;

import com.galmeto.kkcommon.struct.RoomMember;

import org.json.JSONObject;

/**
 * 私聊消息
 */
public class PrivateChatMessage extends MessageTagParser {

	private RoomMember sender;
	private String content;

	public PrivateChatMessage(JSONObject json) {
		super(json);
	}

	@Override
	public void parse() {
		if (json == null)
			return;
		sender = readMember("");
		content = readString("content");
	}

	public RoomMember getSender() {
		return sender;
	}

	public String getContent() {
		return content;
	}
}
