package com.galmeto.kkcommon.socket.message.parser;

import org.json.JSONObject;

/**
 * 上下文结果消息
 */
public class ContextMessage extends MessageTagParser {

	private String result;

	public ContextMessage(JSONObject json) {
		super(json);
	}

	@Override
	public void parse() {
		if (json == null)
			return;
		result = readString("result");
	}

	public String getResult() {
		return result;
	}
}
