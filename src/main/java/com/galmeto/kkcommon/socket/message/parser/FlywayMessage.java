package com.galmeto.kkcommon.socket.message.parser;

import com.galmeto.kkcommon.room.flyway.MarqueeItem;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 跑道消息
 */
public class FlywayMessage extends MessageTagParser {

	private ArrayList<MarqueeItem> marquees;
	private ArrayList<Object> audios;

	public FlywayMessage(JSONObject json) {
		super(json);
	}

	public ArrayList<MarqueeItem> getMarquees() {
		return marquees;
	}

	public ArrayList<Object> getAudios() {
		return audios;
	}
}
