/*
 * Reads an activity's id, title, content, link and start and end times from flat keys of the
 * frame.
 */
package com.galmeto.kkcommon.socket.message.parser;

import org.json.JSONObject;

/**
 * 房间活动消息
 */
public class ActivityMessage extends MessageTagParser {

	private int activityId;
	private String title;
	private String content;
	private String url;
	private long startTime;
	private long endTime;

	public ActivityMessage(JSONObject json) {
		super(json);
	}

	@Override
	public void parse() {
		// Without a frame every field keeps its default: 0 for numbers and null for strings,
		// because the read helpers are never reached.
		if (json == null)
			return;
		activityId = readInt("activityId");
		title = readString("title");
		content = readString("content");
		url = readString("url");
		startTime = readLong("startTime");
		endTime = readLong("endTime");
	}

	public int getActivityId() {
		return activityId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}
}
