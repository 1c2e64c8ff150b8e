/*
 * Reads one play address from the mediaAddress key and returns it from getUrl; it is null before
 * parse.
 */
package com.galmeto.kkcommon.socket.message.parser;

import org.json.JSONObject;

/**
 * 联通3G播放地址
 */
public class Uni3GUrlParser extends MessageTagParser {

	private String url;

	public Uni3GUrlParser(JSONObject json) {
		super(json);
	}

	@Override
	public void parse() {
		if (json == null)
			return;
		url = readString("mediaAddress");
	}

	public String getUrl() {
		return url;
	}
}
