/*
 * Reads the new balance from the "money" key.
 */
package com.galmeto.kkcommon.socket.message.parser;

import org.json.JSONObject;

/**
 * 余额变化消息
 */
public class BalanceMessage extends MessageTagParser {

	private long money;

	public BalanceMessage(JSONObject json) {
		super(json);
	}

	@Override
	public void parse() {
		if (json == null)
			return;
		// A frame without the key yields 0, which cannot be told apart from a real zero balance.
		money = readLong("money");
	}

	/** 变化后的秀币余额 */
	public long getMoney() {
		return money;
	}
}
