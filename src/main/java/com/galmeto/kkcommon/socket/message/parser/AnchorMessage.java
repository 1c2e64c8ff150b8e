/*
 * Reads an anchor's id and state from the frame.
 */
package com.galmeto.kkcommon.socket.message.parser;

import org.json.JSONObject;

/**
 * 主播状态消息
 */
public class AnchorMessage extends MessageTagParser {

	private long anchorId;
	private int state;

	public AnchorMessage(JSONObject json) {
		super(json);
	}

	@Override
	public void parse() {
		if (json == null)
			return;
		// The id comes from the "actorId" key; a missing key gives 0, and so does a missing
		// "state".
		anchorId = readLong("actorId");
		state = readInt("state");
	}

	public long getAnchorId() {
		return anchorId;
	}

	public int getState() {
		return state;
	}
}
