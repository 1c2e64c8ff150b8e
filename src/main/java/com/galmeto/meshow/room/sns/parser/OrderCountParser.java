/*
 * Reads the "order" and "diffCount" integers from a message into private fields when parseFields
 * is called.
 */
package com.galmeto.meshow.room.sns.parser;

import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;

import org.json.JSONObject;

public class OrderCountParser extends MessageTagParser {
	public OrderCountParser(JSONObject json) {
		super(json);
	}
	
	public void parseFields() {
		order = getInt("order");
		diffCount = getInt("diffCount");
	}
	
    public void release() {
    }

	private int order;
	private int diffCount;
}
