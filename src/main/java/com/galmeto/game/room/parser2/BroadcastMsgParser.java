/*
 * Reads a broadcast message's flat JSON fields into a sender member, a receiver member, a content
 * string and an interval, using the base parser's readInt and readString helpers. parse must run
 * before the getters, which otherwise return null or 0.
 */
package com.galmeto.game.room.parser2;

import android.text.TextUtils;

import com.galmeto.kkcommon.net.parser.LevelParser;
import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;
import com.galmeto.kkcommon.struct.RoomMember;

import org.json.JSONObject;

public class BroadcastMsgParser extends MessageTagParser {

    private RoomMember sender;
    private RoomMember receiver;
    private String content;
    private int interval;

    public BroadcastMsgParser(JSONObject jsonObject) {
        super(jsonObject);
    }

    public void parse() {
        // Both members are created anew on each parse call, so a second call replaces the earlier
        // results instead of updating them.
        sender = new RoomMember();
        receiver = new RoomMember();
        sender.setUserId(readInt("sUserId"));
        sender.setNickname(readString("sNickname"));
        // The raw integer under "sIsRoomAdmin" is stored as the sender's position.
        sender.setPosition(readInt("sIsRoomAdmin"));
        String bLevelStr = readString("dBLevel");
        // Level info goes only to the receiver, and only when "dBLevel" holds a non-empty string.
        if(!TextUtils.isEmpty(bLevelStr)) {
            LevelParser levelParser = new LevelParser();
            levelParser.parse(bLevelStr);
            receiver.setLevelInfo(levelParser.getLevelInfo());
        }
        receiver.setUserId(readInt("dUserId"));
        receiver.setNickname(readString("dNickname"));

        content = readString("content");
        interval = readInt("interval");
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
}
