/*
 * Declares only a constructor, so parse is whatever MessageTagParser provides.
 */
package com.galmeto.kkcommon.socket.message.parser;

import org.json.JSONObject;

/**
 * 房间socket消息（只按MsgTag分发，不读额外字段）
 */
public class RankParser extends MessageTagParser {

	public RankParser(JSONObject json) {
		super(json);
	}
}
