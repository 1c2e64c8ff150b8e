/*
 * Reads the count and the login info string from a room-entry result.
 */
package com.galmeto.kkcommon.socket.message.parser;

import org.json.JSONObject;

/**
 * 进房结果消息
 */
public class LoginMessage extends MessageTagParser {

	private int count;
	private String loginInfo;

	public LoginMessage(JSONObject json) {
		super(json);
	}

	@Override
	public void parse() {
		if (json == null)
			return;
		// Missing keys give 0 and an empty string; without a frame the fields stay at 0 and null.
		count = readInt("count");
		loginInfo = readString("loginInfo");
	}

	public int getCount() {
		return count;
	}

	public String getLoginInfo() {
		return loginInfo;
	}
}
