/*
 * Reads a winner's nickname, rank and money from same-named keys; money is read as a long, and all
 * fields stay null or 0 until parse runs on non-null JSON.
 */
package com.galmeto.kkcommon.socket.message.parser;

import org.json.JSONObject;

/**
 * 抽奖中奖消息
 */
public class WinPrizeMessage extends MessageTagParser {

	private String nickname;
	private int rank;
	private long money;

	public WinPrizeMessage(JSONObject json) {
		super(json);
	}

	@Override
	public void parse() {
		if (json == null)
			return;
		nickname = readString("nickname");
		rank = readInt("rank");
		money = readLong("money");
	}

	public String getNickname() {
		return nickname;
	}

	public int getRank() {
		return rank;
	}

	public long getMoney() {
		return money;
	}
}
