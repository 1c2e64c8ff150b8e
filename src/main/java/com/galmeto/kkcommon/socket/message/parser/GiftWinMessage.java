/*
 * Reads a gift win: the winner's id and nickname, the multiple, the gift name and count, and the
 * value won.
 */
package com.galmeto.kkcommon.socket.message.parser;

import org.json.JSONObject;

/**
 * 礼物中奖消息
 */
public class GiftWinMessage extends MessageTagParser {

	private long userId;
	private String nickname;
	private int multiple;
	private String giftName;
	private int giftCount;
	private long winValue;

	public GiftWinMessage(JSONObject json) {
		super(json);
	}

	@Override
	public void parse() {
		// Without a frame the getters return 0 and null; with a frame, missing keys give 0 and
		// empty strings.
		if (json == null)
			return;
		userId = readLong("userId");
		nickname = readString("nickname");
		multiple = readInt("multiple");
		giftName = readString("giftName");
		giftCount = readInt("giftCount");
		winValue = readLong("winValue");
	}

	public long getUserId() {
		return userId;
	}

	public String getNickname() {
		return nickname;
	}

	public int getMultiple() {
		return multiple;
	}

	public String getGiftName() {
		return giftName;
	}

	public int getGiftCount() {
		return giftCount;
	}

	public long getWinValue() {
		return winValue;
	}
}
