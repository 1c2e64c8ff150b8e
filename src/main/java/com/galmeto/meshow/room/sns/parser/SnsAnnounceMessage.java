package com.galmeto.meshow.room.sns.parser;

import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;

import org.json.JSONObject;

/**
 * 房间公告（10010206）：公告内容和可选的链接。
 */
public class SnsAnnounceMessage extends MessageTagParser {
    private String content;
    private String link;

    public SnsAnnounceMessage(JSONObject json) {
        super(json);
    }

    @Override
    public void parse() {
        content = getString("content");
        link = getString("href");
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }
}
