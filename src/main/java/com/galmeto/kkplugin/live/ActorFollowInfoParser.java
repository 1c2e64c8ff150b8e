/*
 * Reads a follow notice from the message JSON into five fields, one per key, and exposes them
 * through getters, so parse() must run before any getter is read. Each key is read only when the
 * JSON has it. An absent key leaves its field at the Java default (0 or null), or at the value an
 * earlier parse() call on the same instance stored.
 */
package com.galmeto.kkplugin.live;

import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;

import org.json.JSONObject;

public class ActorFollowInfoParser extends MessageTagParser {
    private final String tag = "ActorFollowInfoParser";
    private int count;
    private String userNick;
    private int action;
    private long userId;
    private int isRoomAdmin;

    private final String countKey = "count";
    private final String userNickKey = "userNick";
    private final String actionKey = "action";
    private final String userIdKey = "userId";
    private final String isRoomAdminKey = "isRoomAdmin";
    public ActorFollowInfoParser(JSONObject json) {
        super(json);
    }

    public void parse() {
        if (this.json.has(countKey)) {
            this.count = this.readInt(countKey);
        }
        if (this.json.has(userNickKey)) {
            this.userNick = this.readString(userNickKey);
        }
        if (this.json.has(actionKey)) {
            this.action = this.readInt(actionKey);
        }
        if (this.json.has(userIdKey)) {
            this.userId = this.readInt(userIdKey);
        }
        if (this.json.has(isRoomAdminKey)) {
            this.isRoomAdmin = this.readInt(isRoomAdminKey);
        }
    }

    public int getCount() {
        return count;
    }

    public String getUserNick() {
        return userNick;
    }

    public int getAction() {
        return action;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * Returns the isRoomAdmin integer exactly as read, not a boolean.
     */
    public int getRoomAdmin() {
        return isRoomAdmin;
    }
}
