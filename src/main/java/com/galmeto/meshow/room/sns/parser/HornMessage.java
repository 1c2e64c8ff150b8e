/*
 * Copies the fields of one horn message into a single SimpleRecord through the base getters,
 * writing some values into two or three fields at once.
 */
package com.galmeto.meshow.room.sns.parser;

import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;
import com.galmeto.kkcommon.struct.SimpleRecord;

import org.json.JSONObject;

/**
 * 全站喇叭（50010201）：发喇叭的人、内容和所在房间（房间号放在 count 和 timestamp，点喇叭时据此进房）。
 */
public class HornMessage extends MessageTagParser {
    private final SimpleRecord record = new SimpleRecord();

    public HornMessage(JSONObject json) {
        super(json);
    }

    @Override
    public void parse() {
        // 字段按 HornChatItem 和 HornClickListener 的读法放：name 发送人，nick 内容，count/timestamp 房间号
        record.id = getLong("userId");
        record.name = getString("nickname");
        record.avatar = getString("portrait");
        record.nick = getString("content");
        // content mirrors nick, so either field yields the text.
        record.content = record.nick;
        record.roomName = getString("roomName");
        record.count = getLong("roomId");
        record.roomId = record.count;
        // The room id is narrowed to int for timestamp.
        record.timestamp = (int) record.count;
        // roomSource and screenType are stored as they are, in level and rank.
        record.level = getInt("roomSource");
        record.rank = getInt("screenType");
    }

    public SimpleRecord getRecord() {
        return record;
    }
}
