/*
 * Base of all room message parsers. A subclass is built around one decoded frame, its parse()
 * copies fields out through the read helpers, and release() drops the frame. The helpers return 0,
 * false or an empty string once the frame is gone.
 */
package com.galmeto.kkcommon.socket.message.parser;

import com.galmeto.kkcommon.struct.RoomMember;

import org.json.JSONObject;

/**
 * 房间socket消息解析基类：持有一帧JSON（以"MsgTag"区分消息类型），parse()读出字段，release()释放。
 */
public class MessageTagParser {

	protected JSONObject json;

	public MessageTagParser(JSONObject json) {
		this.json = json;
	}

	/**
	 * 读取消息标签MsgTag，没有时返回-1
	 */
	public static int parseTag(JSONObject json) {
		if (json == null)
			return -1;
		// A tag that is missing or not a number also gives -1.
		return json.optInt("MsgTag", -1);
	}

	public static int getTag(JSONObject json) {
		return parseTag(json);
	}

	/**
	 * Does nothing here; subclasses that only need the tag keep this.
	 */
	public void parse() {
	}

	public void release() {
		json = null;
	}

	protected String readString(String key) {
		return json == null ? "" : json.optString(key);
	}

	protected int readInt(String key) {
		return json == null ? 0 : json.optInt(key);
	}

	protected long readLong(String key) {
		return json == null ? 0 : json.optLong(key);
	}

	protected String getString(String key) {
		return readString(key);
	}

	protected int getInt(String key) {
		return readInt(key);
	}

	protected long getLong(String key) {
		return readLong(key);
	}

	protected boolean readBoolean(String key) {
		return json != null && json.optBoolean(key);
	}

	/**
	 * 用户字段：prefix + userId / nickname / portrait；没有userId时为null
	 */
	protected RoomMember readMember(String prefix) {
		// This reads as "null frame, or neither spelling present"; with prefix "d" it accepts
		// "duserId" or "dUserId", and the lower-case id wins when both exist.
		if (json == null || !json.has(prefix + "userId") && !json.has(prefix + "UserId"))
			return null;
		RoomMember member = new RoomMember();
		member.setUserId(json.has(prefix + "userId") ? json.optLong(prefix + "userId") : json.optLong(prefix + "UserId"));
		// Each field prefers the lower-case key, falls back to the capitalised one, and then falls
		// back to an empty string.
		member.setNickname(json.optString(prefix + "nickname", json.optString(prefix + "Nickname")));
		member.setPortraitUrl(json.optString(prefix + "portrait", json.optString(prefix + "Portrait")));
		return member;
	}
}
