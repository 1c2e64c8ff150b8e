/*
 * Reads the content string once in parse; getContent returns null until parse has run.
 */
package com.galmeto.meshow.room.sns.parser;

import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;

import org.json.JSONObject;

/**
 * 房间状态提示（10010239），作为系统消息显示。
 */
public class SnsStatusMessage extends MessageTagParser {
    private String content;

    public SnsStatusMessage(JSONObject json) {
        super(json);
    }

    @Override
    public void parse() {
        content = getString("content");
    }

    public String getContent() {
        return content;
    }
}
