/*
 * Message of type 0 with no body and nothing read by fromMap. Its value number lives only in
 * memory.
 */
package com.galmeto.kkcommon.event.model;

import java.util.Map;

public class UnreadMessage extends ChatMessage {

	private int value;

	@Override
	public int getMsgType() {
		return 0;
	}

	@Override
	public String getBodyXml() {
		return null;
	}

	@Override
	public void fromMap(Map<String, String> map) {
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

}
