/*
 * Holds one comment's values in nine private fields, each written through its own setter. This
 * class reads none of them back. Which comment attribute lands in which setter is up to the code
 * that fills it, not to the setter's name, and every field stays null or 0 until set.
 */
package com.galmeto.meshow.struct;

/**
 * One comment of a news comment list as CommentListParser2 fills it; the parser says which
 * comment attribute goes into which slot.
 */
public class ProfileDetail {

    private long userId;
    private String avatarPath;
    private String city;
    private String motto;
    private int score;
    private int rank;
    private int age;
    private int height;
    private long lastActive;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setMotto(String motto) {
        this.motto = motto;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLastActive(long lastActive) {
        this.lastActive = lastActive;
    }
}
