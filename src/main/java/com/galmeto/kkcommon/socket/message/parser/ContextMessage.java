/*
 * Reads the "result" string of a frame.
 */
package com.galmeto.kkcommon.socket.message.parser;

import android.content.Context;

import org.json.JSONObject;

/**
 * 上下文结果消息
 */
public class ContextMessage extends MessageTagParser {

	private String result;

	private final Context context;

	public ContextMessage(Context context, JSONObject json) {
		super(json);
		this.context = context;
	}

	@Override
	public void parse() {
		if (json == null)
			return;
		// A missing key gives an empty string; result stays null only when there is no frame or
		// parse() was never called.
		result = readString("result");
	}

	public String getResult() {
		return result;
	}
}
