package com.galmeto.kkcommon.socket.message.parser;

import com.galmeto.kkcommon.struct.AwardInfo;

import org.json.JSONObject;

/**
 * 中奖/商品消息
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
		awardInfo = new AwardInfo();
		awardInfo.userId = readLong("userId");
		awardInfo.nickname = readString("nickname");
		awardInfo.roomId = readInt("roomId");
		awardInfo.count = readInt("count");
	}

	public AwardInfo getAwardInfo() {
		return awardInfo;
	}
}
