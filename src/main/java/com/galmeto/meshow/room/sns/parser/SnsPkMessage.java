/*
 * Reads the PK fields through the base getters into plain fields exposed by getters; until parse
 * runs, every getter returns zero.
 */
package com.galmeto.meshow.room.sns.parser;

import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;

import org.json.JSONObject;

/**
 * 主播 PK 消息（10010233）：对方房间、双方得分和剩余秒数。
 */
public class SnsPkMessage extends MessageTagParser {
    private long otherRoomId;
    private long score;
    private long otherScore;
    private int leftTime;

    public SnsPkMessage(JSONObject json) {
        super(json);
    }

    @Override
    public void parse() {
        otherRoomId = getLong("otherRoomId");
        score = getLong("score");
        otherScore = getLong("otherScore");
        // The remaining time is read as an int, while the room id and scores are longs.
        leftTime = getInt("leftTime");
    }

    public long getOtherRoomId() {
        return otherRoomId;
    }

    public long getScore() {
        return score;
    }

    public long getOtherScore() {
        return otherScore;
    }

    public int getLeftTime() {
        return leftTime;
    }
}
