/*
 * Reads a stream change: an integer type, media and audio addresses, and nickname, portrait,
 * poster and thumbnail strings, each from its JSON key. Getters return 0 or null until parse runs
 * on non-null JSON.
 */
package com.galmeto.kkcommon.socket.message.parser;

import org.json.JSONObject;

/**
 * 直播流变化消息
 */
public class StreamMessage extends MessageTagParser {

	private int type;
	private String mediaAddress;
	private String audioAddress;
	private String nickname;
	private String avatar;
	private String poster;
	private String thumbnail;

	public StreamMessage(JSONObject json) {
		super(json);
	}

	@Override
	public void parse() {
		if (json == null)
			return;
		type = readInt("type");
		mediaAddress = readString("mediaAddress");
		audioAddress = readString("audioAddress");
		nickname = readString("nickname");
		// The avatar field is filled from the portrait key, so getAvatar returns that value; every
		// other field uses its own name as the key.
		avatar = readString("portrait");
		poster = readString("poster");
		thumbnail = readString("thumbnail");
	}

	public int getType() {
		return type;
	}

	public String getMediaAddress() {
		return mediaAddress;
	}

	public String getAudioAddress() {
		return audioAddress;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getPoster() {
		return poster;
	}

	public String getThumbnail() {
		return thumbnail;
	}
}
