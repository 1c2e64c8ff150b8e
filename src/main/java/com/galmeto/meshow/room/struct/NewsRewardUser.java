/*
 * Write-only holder: there are only setters, so the four values can be set but aren't read back
 * through this class.
 */
package com.galmeto.meshow.room.struct;

/**
 * 动态的打赏用户：id、性别、头像和打赏次数。
 */
public class NewsRewardUser {

    private long userId;
    private int gender;
    private String portraitUrl;
    private int rewardCount;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }
}
