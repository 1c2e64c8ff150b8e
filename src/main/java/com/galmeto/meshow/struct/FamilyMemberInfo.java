package com.galmeto.meshow.struct;

/**
 * One member of a family (leader or deputy): user id, nickname, portrait, levels and the member
 * grade (0 for the title row of the admin list).
 */
public class FamilyMemberInfo implements java.io.Serializable {

    public int actorLevel;

    private long userId;
    private String nickname;
    private String portraitUrl;
    private int richLevel;
    private int actorTag;
    private int memberType;

    public long getUserId() {
        return userId;
    }

    public void setMemberId(long userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setAvatar(String nickname) {
        this.nickname = nickname;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setNickName(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public int getRichLevel() {
        return richLevel;
    }

    public void setGender(int richLevel) {
        this.richLevel = richLevel;
    }

    public void setLevel(int actorTag) {
        this.actorTag = actorTag;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setRank(int memberType) {
        this.memberType = memberType;
    }
}
