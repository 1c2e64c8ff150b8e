/*
 * Serializable, cloneable record of one room. It holds names, member counts, mode and theme,
 * thumbnails, levels, luck ids, play state, live start and end times, region, a linked level node
 * and a few display fields. Nodes compare and hash by userId alone, so two nodes with the same
 * userId match in sets and maps whatever their other fields hold. copy and clone both give
 * field-by-field copies.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

public class RoomNode implements Serializable, Cloneable {
    private static final long serialVersionUID = 6821590138907028070L;
    public String avatar;
    public String cityName;
    public String roomName;

    public int maxMembers;
    public long roomId;
    public int sex;
    public String roomNick;
    public long userId;
    public String avator48;//主播48头像

    public int curMembers;
    public int luckId;

    /***
     * 第二排显示的数据
     */
    public String regionName;

    /**
     * 角标
     */
    public int roomIcon;

    public int roomMode;
    public String roomTheme;
    public String roomThumbBig;
    public String roomThumbSmall;
    public int actorLevel;
    /***
     * 财富等级
     */
    public int richLevel;

    public int rank;
    public String signature;
    public long playTime;
    public long amount;//累积收益

    /**
     * Starts as an empty string, so toString and any reader get "" and not null until the field is
     * set.
     */
    public String enterFrom = "";

    public int loginType;
    /**
     * 播放状态
     */

    public int playState;

    public int isNewBeauty;
    public int isWeekStar;

    public int luckIdType;
    public int luckNewIdType;
    public int luckIdIsLight;
    /**
     * 对主播送礼物的总和
     */
    public long contribution;

    public boolean isFollowed;
    public int roomSource;

    /**
     * 主播粉丝数
     */
    public int fansCount;

    /**
     * 直播开始时间
     */
    public long liveStartTime;

    /**
     * 直播结束时间
     */
    public long liveEndTime;

    public int streamType;


    public int vipLevel;

    public int roomType;

    /**
     * 所属地区
     */
    public String region;

    public LevelNode linkedRoom;

    public RoomNode() {
    }

    public RoomNode copy() {
        RoomNode room;
        try {
            // Object.clone copies field by field, so linkedRoom is the same object in the original
            // and the copy.
            room = (RoomNode) super.clone();
            return room;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();

        }
        // Reached only when cloning throws. Object.clone throws only for classes that do not
        // implement Cloneable, and this class implements it.
        return null;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy, which already catches the exception, so nothing is thrown from here.
        return copy();
    }


    @Override
    public String toString() {
        // Prints a selection of fields. regionName, region, rank, fansCount, vipLevel, roomType,
        // isFollowed, linkedRoom and the fields declared after hashCode do not appear.
        return "RoomNode [avatar=" + avatar + ", roomName=" + roomName
                + ", maxMembers=" + maxMembers + ", curMembers="
                + curMembers + ", roomId=" + roomId + ", sex=" + sex
                + ", amount=" + amount + ", roomNick=" + roomNick
                + ", cityName=" + cityName + ", roomTheme=" + roomTheme
                + ", roomThumb_big=" + roomThumbBig + ", roomThumb_small="
                + roomThumbSmall + ", actorLevel=" + actorLevel
                + ", richLevel=" + richLevel + ", playTime=" + playTime
                + ", userId=" + userId + ", luckId=" + luckId
                + ", luckIdType=" + luckIdType + ", luckNewIdType="
                + luckNewIdType + ", luckIdIsLight=" + luckIdIsLight
                + ", contribution=" + contribution
                + ", roomSource=" + roomSource
                + ", loginType=" + loginType
                + ", playState=" + playState
                + ", isNewBeauty=" + isNewBeauty
                + ", isWeekStar=" + isWeekStar
                + ", signature=" + this.signature
                + ", roomMode=" + roomMode
                + ", roomIcon=" + roomIcon
                + ", livestarttime=" + liveStartTime
                + ", liveendtime=" + liveEndTime
                + ", streamType=" + streamType
                + ", enterFrom=" + enterFrom
                + ", avator48=" + avator48
                + "]";
    }

    @Override
    public boolean equals(Object o) {
        // hashCode also uses userId only, so equal nodes hash the same.
        if (o instanceof RoomNode) {
            RoomNode i = (RoomNode) o;
            // Compares userId only. Because the check uses instanceof, an instance of a subclass
            // with the same userId also counts as equal.
            return userId == i.userId;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same fold as Long.hashCode. For example, userId 2^32 + 2 has a high half of 1
        // and a low half of 2, which gives 1 ^ 2 = 3.
        return (int) (userId ^ (userId >>> 32));
    }

    /**
     * These are ordinary instance fields even though they are declared after the methods. copy
     * duplicates them, while equals, hashCode and toString ignore them.
     */
    public String portraitUrl;
    public String previewUrl;
    public String remark;
    public String roomKey;
    public int sortOrder;
    public boolean checked;
}
