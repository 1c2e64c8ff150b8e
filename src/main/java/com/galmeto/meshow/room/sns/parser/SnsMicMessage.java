package com.galmeto.meshow.room.sns.parser;

import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;

import org.json.JSONObject;

/**
 * 连麦消息（10010216–10010218 共用）：消息号、上麦的用户和麦的状态。
 */
public class SnsMicMessage extends MessageTagParser {
    private int tag;
    private long userId;
    private int state;

    public SnsMicMessage(JSONObject json) {
        super(json);
    }

    @Override
    public void parse() {
        tag = getInt("MsgTag");
        userId = getLong("userId");
        state = getInt("state");
    }

    public int getTag() {
        return tag;
    }

    public long getUserId() {
        return userId;
    }

    public int getState() {
        return state;
    }
}
