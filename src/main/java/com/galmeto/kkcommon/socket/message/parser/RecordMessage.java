/*
 * Copies rank as an int, score as a long and awards as a string from the same-named JSON keys; all
 * keep their defaults, 0 or null, before parse or on null JSON.
 */
package com.galmeto.kkcommon.socket.message.parser;

import org.json.JSONObject;

/**
 * 游戏成绩消息
 */
public class RecordMessage extends MessageTagParser {

	private int rank;
	private long score;
	private String awards;

	public RecordMessage(JSONObject json) {
		super(json);
	}

	@Override
	public void parse() {
		if (json == null)
			return;
		rank = readInt("rank");
		score = readLong("score");
		awards = readString("awards");
	}

	public int getRank() {
		return rank;
	}

	public long getScore() {
		return score;
	}

	public String getAwards() {
		return awards;
	}
}
