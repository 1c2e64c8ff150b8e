/*
 * Holds a user's id with the new and old nicknames from a rename message. readFields fills all
 * three from the message, and they stay unset until it runs.
 */
package com.galmeto.meshow.room.sns.parser;

import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;

import org.json.JSONObject;

public class NicknameChangeParser extends MessageTagParser {
    public NicknameChangeParser(JSONObject json) {
        super(json);
    }

    private long userId;
    private String newNickname;
    private String oldNickname;

    public long getUserId() {
        return userId;
    }

    public String getNewNickname() {
        return newNickname;
    }

    public String getOldNickname() {
        return oldNickname;
    }


    public void readFields() {
        userId = getLong("userId");
        newNickname = getString("newNickname");
        oldNickname = getString("oldNickname");
    }
}
