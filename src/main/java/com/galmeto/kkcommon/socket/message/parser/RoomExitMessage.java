/*
 * Keeps an Android Context next to the JSON but adds no parsing of its own beyond
 * MessageTagParser.
 */
package com.galmeto.kkcommon.socket.message.parser;

import android.content.Context;

import org.json.JSONObject;

/**
 * 房间socket消息（只按MsgTag分发，不读额外字段）
 */
public class RoomExitMessage extends MessageTagParser {

	private Context context;

	public RoomExitMessage(JSONObject json, Context context) {
		super(json);
		this.context = context;
	}
}
