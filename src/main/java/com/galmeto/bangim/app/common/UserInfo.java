/*
 * Holds one user's profile as parsed by ImUserinfoResponse and handed to UserInfoCache listeners;
 * numeric fields stay zero and strings null until set.
 */
package com.galmeto.bangim.app.common;

public class UserInfo {
    private int gender;
    /**
     * Placeholders from UserInfoCache carry the lookup id here.
     */
    private String nickName;
    /**
     * Full URL, already joined with the reply's image prefix.
     */
    private String avatarUrl;
    private long userId;
    /**
     * Taken from the level field of the nested bLevel object.
     */
    private int level;
    private int actorTag;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public int getActorTag() {
        return actorTag;
    }

    public void setActorTag(int actorTag) {
        this.actorTag = actorTag;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
