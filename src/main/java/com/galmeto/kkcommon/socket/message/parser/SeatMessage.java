/*
 * Reads only the seatInfo string and keeps it as raw text; getSeatInfo is null before parse or on
 * null JSON.
 */
package com.galmeto.kkcommon.socket.message.parser;

import org.json.JSONObject;

/**
 * 座位消息
 */
public class SeatMessage extends MessageTagParser {

	private String seatInfo;

	public SeatMessage(JSONObject json) {
		super(json);
	}

	@Override
	public void parse() {
		if (json == null)
			return;
		seatInfo = readString("seatInfo");
	}

	public String getSeatInfo() {
		return seatInfo;
	}
}
