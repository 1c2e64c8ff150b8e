/*
 * Maps the whole frame onto AwardInfo with Gson by field name.
 */
package com.galmeto.kkcommon.socket.message.parser;

import com.galmeto.kkcommon.struct.AwardInfo;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 红包/奖励消息：帧里的字段按名称读入AwardInfo。
 */
public class AwardMessage extends MessageTagParser {

	private AwardInfo awardInfo;

	public AwardMessage(JSONObject json) {
		super(json);
	}

	@Override
	public void parse() {
		if (json == null)
			return;
		// Any Gson failure gives an empty AwardInfo, so getAwardInfo() is non-null after parse()
		// on a frame; before parse(), or without a frame, it stays null.
		try {
			awardInfo = new Gson().fromJson(json.toString(), AwardInfo.class);
		} catch (Exception e) {
			awardInfo = new AwardInfo();
		}
	}

	public AwardInfo getAwardInfo() {
		return awardInfo;
	}
}
