package com.galmeto.kkcommon.socket.message.parser;

import org.json.JSONObject;

/**
 * 状态码消息
 */
public class StatusMessage extends MessageTagParser {

	private int code;
	private int value;

	public StatusMessage(JSONObject json) {
		super(json);
	}

	@Override
	public void parse() {
		if (json == null)
			return;
		code = readInt("code");
		value = readInt("value");
	}

	public int getCode() {
		return code;
	}

	public int getValue() {
		return value;
	}
}
