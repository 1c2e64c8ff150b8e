/*
 * Reads a room configuration message into integers and strings from fixed JSON keys, leaving each
 * at 0 or null until parse runs on non-null JSON.
 */
package com.galmeto.kkcommon.socket.message.parser;

import org.json.JSONObject;

/**
 * 房间配置消息
 */
public class ServerConfigMessage extends MessageTagParser {

	private int firstValue;
	private int secondValue;
	private int thirdValue;
	private int fourthValue;
	private int configType;
	private String configValue;
	private int version;
	private String url;

	public ServerConfigMessage(JSONObject json) {
		super(json);
	}

	@Override
	public void parse() {
		if (json == null)
			return;
		// The positional fields hide their sources: firstValue is serverCode, secondValue
		// liveMode, thirdValue chatMode and fourthValue messageMode, so getFirstValue through
		// getFourthValue return those keys.
		firstValue = readInt("serverCode");
		secondValue = readInt("liveMode");
		thirdValue = readInt("chatMode");
		fourthValue = readInt("messageMode");
		configType = readInt("configType");
		configValue = readString("configValue");
		version = readInt("version");
		url = readString("url");
	}

	public int getFirstValue() {
		return firstValue;
	}

	public int getSecondValue() {
		return secondValue;
	}

	public int getThirdValue() {
		return thirdValue;
	}

	public int getFourthValue() {
		return fourthValue;
	}

	public int getConfigType() {
		return configType;
	}

	public String getConfigValue() {
		return configValue;
	}

	public int getVersion() {
		return version;
	}

	public String getUrl() {
		return url;
	}
}
