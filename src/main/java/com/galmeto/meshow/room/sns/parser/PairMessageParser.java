/*
 * Reads a message sent from one user to another: the sender and receiver ids and nicknames, the
 * content and an interval value. readFields creates new sender and receiver members on every call,
 * so members handed out earlier are not changed by a later read. Before the first call, both
 * getters return null.
 */
package com.galmeto.meshow.room.sns.parser;

import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;
import com.galmeto.kkcommon.struct.RoomMember;

import org.json.JSONObject;

public class PairMessageParser extends MessageTagParser {
    public PairMessageParser(JSONObject json) {
        super(json);
    }

    public void readFields() {
        sender = new RoomMember();
        receiver = new RoomMember();
        sender.setUserId(getInt("sUserId"));
        sender.setNickname(getString("sNickname"));
        receiver.setUserId(getInt("dUserId"));
        receiver.setNickname(getString("dNickname"));
        content = getString("content");
        interval = getInt("interval");
    }

    public RoomMember getSender() {
        return sender;
    }

    public RoomMember getReceiver() {
        return receiver;
    }

    public String getContent() {
        return content;
    }

    public int getInterval() {
        return interval;
    }

    private RoomMember sender;
    private RoomMember receiver;
    private String content;
    private int interval;

}
