/*
 * Reads the same keys as TextMessage (chatType, contentType, content and the two members) and adds
 * alias getters, so getText, getSender and getTarget return the same values as getSendTxt,
 * getSendFrom and getSendTo.
 */
package com.galmeto.kkcommon.socket.message.parser;

import com.galmeto.kkcommon.struct.RoomMember;

import org.json.JSONObject;

/**
 * 房间聊天消息
 */
public class UserInfoMessage extends MessageTagParser {

	private int chatType;
	private int contentType;
	private String sendTxt;
	private RoomMember sendFrom;
	private RoomMember sendTo;

	public UserInfoMessage(JSONObject json) {
		super(json);
	}

	@Override
	public void parse() {
		if (json == null)
			return;
		chatType = readInt("chatType");
		contentType = readInt("contentType");
		sendTxt = readString("content");
		// The sender uses the empty readMember prefix and the receiver the "d" prefix.
		sendFrom = readMember("");
		sendTo = readMember("d");
	}

	public int getChatType() {
		return chatType;
	}

	public int getContentType() {
		return contentType;
	}

	public String getSendTxt() {
		return sendTxt;
	}

	public String getText() {
		return sendTxt;
	}

	public RoomMember getSendFrom() {
		return sendFrom;
	}

	public RoomMember getSender() {
		return sendFrom;
	}

	public RoomMember getSendTo() {
		return sendTo;
	}

	public RoomMember getTarget() {
		return sendTo;
	}
}
