/*
 * Reads the acting member with the empty prefix, the target member with the "d" prefix, a content
 * string and an integer action code; every getter gives null or 0 until parse runs on non-null
 * JSON.
 */
package com.galmeto.kkcommon.socket.message.parser;

import com.galmeto.kkcommon.struct.RoomMember;

import org.json.JSONObject;

/**
 * 用户操作（踢人/禁言等）消息
 */
public class UserActionMessage extends MessageTagParser {

	private RoomMember user;
	private RoomMember target;
	private String content;
	private int action;

	public UserActionMessage(JSONObject json) {
		super(json);
	}

	@Override
	public void parse() {
		if (json == null)
			return;
		user = readMember("");
		target = readMember("d");
		content = readString("content");
		action = readInt("action");
	}

	public RoomMember getUser() {
		return user;
	}

	public RoomMember getTarget() {
		return target;
	}

	public String getContent() {
		return content;
	}

	public int getAction() {
		return action;
	}
}
