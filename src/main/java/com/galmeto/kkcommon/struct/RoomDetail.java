/*
 * Extends the user profile with a room's id, title, cover, tag, remark, link and gift list. Every
 * copy path returns a RoomDetail.
 */
package com.galmeto.kkcommon.struct;

import com.galmeto.kkcommon.room.gift.Gift;

import java.util.ArrayList;

/**
 * 房间详情
 **/
public class RoomDetail extends UserProfile implements Cloneable {


    private static final long serialVersionUID = 5707193782742671533L;

    /**
     * 房间id
     */
    public long roomId;

    /**
     * 房间标题
     */
    public String title;

    /**
     * 房间封面
     */
    public String cover;

    /**
     * 标签
     */
    public String tag4;

    /**
     * 备注
     */
    public String remark2;

    public String link;

    /**
     * 礼物列表
     */
    public ArrayList<Gift> items;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Overridden so that a caller holding a UserProfile gets a RoomDetail copy. copy calls
     * super.copyProfile and not this method, which keeps the two from calling each other
     * endlessly.
     */
    @Override
    public UserProfile copyProfile() {
        return copy();
    }

    public RoomDetail copy() {
        return (RoomDetail) super.copyProfile();
    }
}
