/*
 * Its parse only checks for null and never calls super.parse, so it reads no JSON field.
 */
package com.galmeto.kkcommon.socket.message.parser;

import org.json.JSONObject;

/**
 * 停播/关闭消息
 */
public class ShutdownMessage extends MessageTagParser {

	public ShutdownMessage(JSONObject json) {
		super(json);
	}

	@Override
	public void parse() {
		if (json == null)
			return;
	}
}
