/*
 * Reads one integer, "count", from the message when parseFields is called; getCount returns 0
 * until then.
 */
package com.galmeto.meshow.room.sns.parser;

import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;

import org.json.JSONObject;

public class CountParser extends MessageTagParser {
    public int getCount() {
        return count;
    }

    public CountParser(JSONObject json) {
        super(json);
    }
    public void parseFields() {
        count = getInt("count");
    }
    public void release() {
    }
    private int count;
}
