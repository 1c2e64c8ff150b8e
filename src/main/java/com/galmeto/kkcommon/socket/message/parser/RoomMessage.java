/*
 * Reads room tip fields and a counter made of count, label and total from the socket JSON. Callers
 * construct it, call parse, then use the getters, which return null or 0 until parse has run on
 * non-null JSON.
 */
package com.galmeto.kkcommon.socket.message.parser;

import android.content.Context;

import com.galmeto.kkcommon.room.gift.GiftTimer;

import org.json.JSONObject;

/**
 * 房间提示/红包计时消息
 */
public class RoomMessage extends MessageTagParser {

	private String tipsType;
	private String tipsTitle;
	private String tipsContent;
	private String tipsExtra;
	private int count;
	private String label;
	private int total;

	private Context context;

	/**
	 * Leaves context null; only the two-argument constructor stores one.
	 */
	public RoomMessage(JSONObject json) {
		super(json);
	}

	public RoomMessage(JSONObject json, Context context) {
		super(json);
		this.context = context;
	}

	@Override
	public void parse() {
		if (json == null)
			return;
		tipsType = readString("tipsType");
		// The key names differ from the fields here: tipsTitle, tipsContent and tipsExtra come
		// from title, content and extra, while tipsType keeps its own name as the key.
		tipsTitle = readString("title");
		tipsContent = readString("content");
		tipsExtra = readString("extra");
		count = readInt("count");
		label = readString("label");
		total = readInt("total");
	}

	public String getTipsType() {
		return tipsType;
	}

	public String getTipsTitle() {
		return tipsTitle;
	}

	public String getTipsContent() {
		return tipsContent;
	}

	public String getTipsExtra() {
		return tipsExtra;
	}

	public int getCount() {
		return count;
	}

	public String getLabel() {
		return label;
	}

	public int getTotal() {
		return total;
	}

	/** 红包计时结束的监听：消息本身不带监听，为null */
	public GiftTimer.OnTimerCompleteListener getListener() {
		return null;
	}
}
