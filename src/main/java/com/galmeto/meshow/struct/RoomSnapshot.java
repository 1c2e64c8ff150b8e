/*
 * Holds one news entry. The public type field is read and written directly, while the other
 * twenty-two fields are private, each written only through its own setter, and nothing here reads
 * them back. Which news attribute lands in which slot is up to the filling parser, not to the
 * field names. The memberList of NewsRewardUser entries is stored as the caller's list itself.
 */
package com.galmeto.meshow.struct;

import com.galmeto.meshow.room.struct.NewsRewardUser;

import java.util.ArrayList;

/**
 * One news (dynamic) entry as the news feed and news detail parsers fill it; the parsers say
 * which news attribute goes into which slot.
 */
public class RoomSnapshot {

    /**
     * The one public field, so code can set or read it without a setter; it starts at 0.
     */
    public int type;
    private long roomId;
    private String avatarUrl;
    private String nickname;
    private int score;
    private int gender;
    private int rank;
    private int level;
    private int fans;
    private int follows;
    private int age;
    private int status;
    private long startTime;
    private long lastSeen;
    /**
     * false until setMuted(true) is called.
     */
    private boolean muted;
    private String signature;
    private String cover;
    private String country;
    private String province;
    private String district;
    private String address;
    private String tag;
    private ArrayList<NewsRewardUser> memberList;

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public void setFollows(int follows) {
        this.follows = follows;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setLastSeen(long lastSeen) {
        this.lastSeen = lastSeen;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setMemberList(ArrayList<NewsRewardUser> memberList) {
        // Stores the caller's list, not a copy, so later changes to it show here; a null is stored
        // as given.
        this.memberList = memberList;
    }
}
