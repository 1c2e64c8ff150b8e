/*
 * Builds a RoomMember from the message through the base readMember and then overlays sortIndex.
 * Both parse and getRoomMember guard against null, so callers never receive null.
 */
package com.galmeto.meshow.room.sns.parser;

import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;
import com.galmeto.kkcommon.struct.RoomMember;

import org.json.JSONObject;

/**
 * 申请连麦的返回（10010252）：申请人（userId / nickname / portrait）及其麦序位置和状态。
 * 消息里没有 userId 时得到一个 userId 为 0 的空成员，调用方可直接取 getUserId()。
 */
public class ApplyResultParser extends MessageTagParser {

    private RoomMember roomMember;

    public ApplyResultParser(JSONObject json) {
        super(json);
    }

    @Override
    public void parse() {
        roomMember = readMember("");
        if (roomMember == null) {
            roomMember = new RoomMember();
        }
        if (json != null) {
            // When sortIndex is absent, the value that readMember produced is kept.
            roomMember.sortIndex = json.optInt("sortIndex", roomMember.sortIndex);
        }
    }

    public RoomMember getRoomMember() {
        if (roomMember == null) {
            roomMember = new RoomMember();
        }
        return roomMember;
    }
}
