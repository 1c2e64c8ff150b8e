/*
 * Reads an integer status code and fills a RoomState from the same JSON object, building a new one
 * on each parse.
 */
package com.galmeto.kkcommon.socket.message.parser;

import com.galmeto.kkcommon.struct.RoomState;

import org.json.JSONObject;

/**
 * 状态码消息：10010305 带状态码，10010391 带计时的状态（RoomState，键名同其字段）
 */
public class StatusMessage extends MessageTagParser {

	private int code;
	private RoomState value;

	public StatusMessage(JSONObject json) {
		super(json);
	}

	@Override
	public void parse() {
		if (json == null)
			return;
		code = readInt("code");
		// A fresh RoomState is made on every parse, so one obtained earlier from getValue keeps
		// the old numbers; produceCount is read as a long and the rest as ints.
		value = new RoomState();
		value.a = readInt("a");
		value.b = readInt("b");
		value.c = readInt("c");
		value.d = readInt("d");
		value.e = readInt("e");
		value.produceCount = readLong("produceCount");
		value.currentIndex = readInt("currentIndex");
	}

	public int getCode() {
		return code;
	}

	public RoomState getValue() {
		return value;
	}
}
