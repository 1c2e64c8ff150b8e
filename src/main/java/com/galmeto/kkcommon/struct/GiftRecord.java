/*
 * A public-field holder for a room or anchor row with gift and live details: room and user ids,
 * levels, thumbnails, live start and end times, flags and a linked room. It has no constructor or
 * methods, so every field holds Java's default (0, false or null) until a caller assigns it.
 */
package com.galmeto.kkcommon.struct;

import java.util.List;
import java.util.ArrayList;

/**
 * A gift record: the gift, its sender and receiver, count and time.
 */
public class GiftRecord {

    public long roomId;

    public long userId;

    public long luckId;

    public int luckIdType;

    public int luckNewIdType;

    public int luckIdIsLight;

    public String remark;

    public int rank;

    public int actorLevel;

    public String avatar;

    public int roomSource;

    public int curMembers;

    public String roomThumbBig;

    public String roomThumbSmall;

    public int maxMembers;

    public long playTime;

    public int richLevel;

    public String roomName;

    public String cityName;

    public int sex;

    public long contribution;

    public long liveStartTime;

    public long liveEndTime;

    public String signature;

    public int playState;

    public int sortOrder;

    public int isNewBeauty;

    public int isWeekStar;

    public String region;

    public int roomMode;

    public int roomIcon;

    public long amount;

    public String avator48;

    public String roomTheme;

    public int streamType;

    /**
     * Holds a LevelNode, not a GiftRecord; it stays null unless a caller assigns one, so readers
     * must check for null.
     */
    public LevelNode linkedRoom;

    public boolean isFollowed;

    public long giftId;

    public int actorTag;

    public int gender;

    public String portraitUrl;

    public int nickname;

    public int liveType;

}

