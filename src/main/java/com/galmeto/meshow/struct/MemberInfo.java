/*
 * Holds one list user in private fields written by setters; only the name and the badge can be
 * read back.
 */
package com.galmeto.meshow.struct;

/**
 * One user of a guard or rank list, with its guard data in badge.
 */
public class MemberInfo {

    private long userId;
    private String name;
    private String avatar;
    private int level;
    private RoomDetailInfo badge;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setBadge(RoomDetailInfo badge) {
        this.badge = badge;
    }

    public String getName() {
        return name;
    }

    public RoomDetailInfo getBadge() {
        // Returns the stored RoomDetailInfo object itself, or null when setBadge was never called.
        return badge;
    }
}
