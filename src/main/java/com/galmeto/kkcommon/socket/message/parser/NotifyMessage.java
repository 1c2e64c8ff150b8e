/*
 * Reads a notification frame: an int reason plus the message, type, operator id and name, duration
 * and extra, all kept as strings.
 */
package com.galmeto.kkcommon.socket.message.parser;

import org.json.JSONObject;

/**
 * 通知（强制退出）消息
 */
public class NotifyMessage extends MessageTagParser {

	private int reason;
	private String message;
	private String type;
	private String operatorId;
	private String operatorName;
	private String duration;
	private String extra;

	public NotifyMessage(JSONObject json) {
		super(json);
	}

	@Override
	public void parse() {
		if (json == null)
			return;
		// Only reason is numeric; duration and operatorId are read as strings, so a number in the
		// frame comes back as its text, for example 30 as "30".
		reason = readInt("reason");
		message = readString("message");
		type = readString("type");
		operatorId = readString("operatorId");
		operatorName = readString("operatorName");
		duration = readString("duration");
		extra = readString("extra");
	}

	public int getReason() {
		return reason;
	}

	public String getMessage() {
		return message;
	}

	public String getType() {
		return type;
	}

	public String getOperatorId() {
		return operatorId;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public String getDuration() {
		return duration;
	}

	public String getExtra() {
		return extra;
	}
}
