/*
 * Its parse only checks for null and skips super.parse, so no field of the JSON is read.
 */
package com.galmeto.kkcommon.socket.message.parser;

import org.json.JSONObject;

/**
 * 旧版房间消息
 */
public class OldRoomMessage extends MessageTagParser {

	public OldRoomMessage(JSONObject json) {
		super(json);
	}

	@Override
	public void parse() {
		if (json == null)
			return;
	}
}
