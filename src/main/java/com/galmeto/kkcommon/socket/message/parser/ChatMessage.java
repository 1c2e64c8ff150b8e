/*
 * Reads the speaker and the text of a chat frame.
 */
package com.galmeto.kkcommon.socket.message.parser;

import com.galmeto.kkcommon.struct.RoomMember;

import org.json.JSONObject;

/**
 * 房间喇叭/聊天消息
 */
public class ChatMessage extends MessageTagParser {

	private RoomMember sender;
	private String content;

	public ChatMessage(JSONObject json) {
		super(json);
	}

	@Override
	public void parse() {
		if (json == null)
			return;
		// An empty prefix reads "userId" or "UserId" and the matching name keys; without either id
		// key the sender is null.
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
