/*
 * Holds a mute frame; parse() only checks for a frame and reads no fields.
 */
package com.galmeto.kkcommon.socket.message.parser;

import org.json.JSONObject;

/**
 * 禁言消息
 */
public class ForbidMessage extends MessageTagParser {

	public ForbidMessage(JSONObject json) {
		super(json);
	}

	@Override
	public void parse() {
		if (json == null)
			return;
	}
}
