/*
 * Turns a member-join message into a RoomMember, using MessageTagParser to read the fields. A
 * caller runs parse, then getMember, then afterParse, which releases the message.
 */
package com.galmeto.kkplugin.live.parser;

import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;
import com.galmeto.kkcommon.struct.RoomMember;

import org.json.JSONObject;

/**
 * Reads the member carried by a member-join message (userId, nickname, portrait); the member is
 * null when the message has no user id.
 */
public class MemberInfoParser extends MessageTagParser {
    private RoomMember member;

    public MemberInfoParser(JSONObject json) {
        super(json);
    }

    @Override
    public void parse() {
        member = readMember("");
    }

    /**
     * Returns what the last parse read; before parse has run this is null.
     */
    public RoomMember getMember() {
        return member;
    }

    /**
     * Drops the message once the listener has been called.
     */
    public void afterParse() {
        release();
    }
}
