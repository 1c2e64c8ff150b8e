/*
 * Holds an account-info frame; parse() only checks for a frame and reads no fields.
 */
package com.galmeto.kkcommon.socket.message.parser;

import org.json.JSONObject;

/**
 * 账户信息消息
 */
public class AccountInfoMessage extends MessageTagParser {

	public AccountInfoMessage(JSONObject json) {
		super(json);
	}

	@Override
	public void parse() {
		if (json == null)
			return;
	}
}
