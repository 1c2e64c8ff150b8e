/*
 * Reads state and roomId in parse through the base getters; both getters return 0 until parse has
 * run, and state is passed on without interpretation.
 */
package com.galmeto.meshow.room.sns.parser;

import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;

import org.json.JSONObject;

/**
 * 房间状态事件（10010368）：事件号和房间号。
 */
public class SnsRoomStateMessage extends MessageTagParser {
    private int state;
    private long roomId;

    public SnsRoomStateMessage(JSONObject json) {
        super(json);
    }

    @Override
    public void parse() {
        state = getInt("state");
        roomId = getLong("roomId");
    }

    public int getState() {
        return state;
    }

    public long getRoomId() {
        return roomId;
    }
}
