/*
 * Its parse only checks for null and skips super.parse, so no JSON field is read.
 */
package com.galmeto.kkcommon.socket.message.parser;

import org.json.JSONObject;

/**
 * 排行变化消息
 */
public class RankMessage extends MessageTagParser {

	public RankMessage(JSONObject json) {
		super(json);
	}

	@Override
	public void parse() {
		if (json == null)
			return;
	}
}
