package com.galmeto.meshow.room.sns.parser;

import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;
import com.galmeto.kkcommon.struct.SimpleRecord;

import org.json.JSONObject;

/**
 * 全站喇叭（50010201）：发喇叭的人、内容和所在房间（房间号放在 timestamp，点喇叭时据此进房）。
 */
public class HornMessage extends MessageTagParser {
    private final SimpleRecord record = new SimpleRecord();

    public HornMessage(JSONObject json) {
        super(json);
    }

    @Override
    public void parse() {
        record.nick = getString("nickname");
        record.content = getString("content");
        record.roomName = getString("roomName");
        record.timestamp = (int) getLong("roomId");
        record.level = getInt("roomSource");
        record.rank = getInt("screenType");
    }

    public SimpleRecord getRecord() {
        return record;
    }
}
