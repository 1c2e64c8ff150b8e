/*
 * Has only a constructor, so all parsing is inherited from MessageTagParser.
 */
package com.galmeto.kkcommon.socket.message.parser;

import org.json.JSONObject;

/**
 * 房间socket消息（只按MsgTag分发，不读额外字段）
 */
public class ServerPushMessage extends MessageTagParser {

	public ServerPushMessage(JSONObject json) {
		super(json);
	}
}
