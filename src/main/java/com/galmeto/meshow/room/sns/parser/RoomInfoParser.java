/*
 * Reads a room's basic data from a message: source, screen type, room id, user id, the user's and
 * owner's nicknames, and the guard's id and name. readFields assigns them under a private lock so
 * two calls on the same parser do not interleave. The getters read the fields directly.
 */
package com.galmeto.meshow.room.sns.parser;

import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;

import org.json.JSONObject;

public class RoomInfoParser extends MessageTagParser {
    public RoomInfoParser(JSONObject json) {
        super(json);
    }

    public void readFields() {

        synchronized (lock) {
            try {
                // Fields are assigned in this order, so if one read throws, the later fields keep
                // their earlier values.
                setRoomSource(getInt("roomSource"));
                setScreenType(getInt("screenType"));
                roomId = getLong(roomIdKey);
                userId = getLong(userIdKey);
                nickname = getString(nicknameKey);
                roomOwnerNickname = getString(roomOwnerNicknameKey);
                guardId = getLong(guardIdKey);
                guardName = getString(guardNameKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public long getRoomId() {
        return roomId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRoomOwnerNickname() {
        return roomOwnerNickname;
    }

    public String getGuardName() {
        return guardName;
    }

    public int getRoomSource() {
        return roomSource;
    }

    public void setRoomSource(int roomSource) {
        this.roomSource = roomSource;
    }

    public int getScreenType() {
        return screenType;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    private long roomId;
    private final String roomIdKey = "roomId";
    private long userId;
    private final String userIdKey = "userId";
    private String nickname;
    private final String nicknameKey = "nickname";
    private String roomOwnerNickname;
    private final String roomOwnerNicknameKey = "roomOwnerNickname";
    private long guardId;
    private final String guardIdKey = "guardId";
    private String guardName;
    private final String guardNameKey = "guardName";

    private int screenType;
    private int roomSource;

    /**
     * A per-instance lock, used only by readFields.
     */
    private Object lock = new Object();
}
