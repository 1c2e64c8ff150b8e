/*
 * Reads richLevel once in parse; getRichLevel returns 0 until parse has run.
 */
package com.galmeto.meshow.room.sns.parser;

import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;

import org.json.JSONObject;

/**
 * 进房后服务器给的本人信息（10010202）：财富等级。
 */
public class SnsRoomInfoMessage extends MessageTagParser {
    private int richLevel;

    public SnsRoomInfoMessage(JSONObject json) {
        super(json);
    }

    @Override
    public void parse() {
        richLevel = getInt("richLevel");
    }

    public int getRichLevel() {
        return richLevel;
    }
}
