/*
 * A public-field holder for one gift star entry: the gift (id, name, pictures, worth, count), the
 * leading user (id, names, levels, portrait) and room facts. nickname and nickName are separate
 * fields, each set on its own.
 */
package com.galmeto.kkcommon.struct;

/**
 * A weekly gift star entry: the gift and the leading user.
 */
public class GiftStar {

    public long userId;

    public long giftId;

    public String giftName;

    public long total;

    public int giftLevel;

    public String nickname;

    public int actorLevel;

    public String androidIcon;

    public int starGift;

    public int richLevel;

    public int ranking;

    public int needMore;

    public long giftCount;

    public int giftWorth;

    public String nickName;

    public String giftPic;

    public String portrait;

    public long onlineCount;

    public int liveType;

    public int roomSource;

    public int screenType;

    public String avatarUrl;

    public String giftIconUrl;

    public long roomId;

    public int streamType;

}

