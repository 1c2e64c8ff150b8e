/*
 * Builds a Gift from the giftId, giftName, price and picUrl keys; each parse call replaces the
 * previous Gift, and getGift stays null before parse or on null JSON.
 */
package com.galmeto.kkcommon.socket.message.parser;

import com.galmeto.kkcommon.room.gift.Gift;

import org.json.JSONObject;

/**
 * 礼物资料消息
 */
public class ProfileMessage extends MessageTagParser {

	private Gift gift;

	public ProfileMessage(JSONObject json) {
		super(json);
	}

	@Override
	public void parse() {
		if (json == null)
			return;
		gift = new Gift();
		gift.setGiftId(readInt("giftId"));
		gift.setName(readString("giftName"));
		gift.setPrice(readLong("price"));
		gift.setPicUrl(readString("picUrl"));
	}

	public Gift getGift() {
		return gift;
	}
}
