/*
 * Room member record built on the user profile. It adds a state, online and mute flags, a sort
 * index, a seat id, an identity, ranking and position values, and a badge list. Equality and
 * hashing use only the balance field, and each of the two argument-taking constructors stores its
 * first argument both in balance and through setUserId.
 */
package com.galmeto.kkcommon.struct;

import java.util.ArrayList;

/**
 * className: RoomMember<br>
 * function: [房间成员状态]<br>
 */

public class RoomMember extends UserProfile {

    private static final long serialVersionUID = 1L;

    /**
     * 状态，默认为-1
     */
    public int state = -1;

    /**
     * 在线
     */
    public boolean isOnline;

    public int sortIndex;
    /**
     * 座位ID
     */
    public long seatId;
    public int identity;//用户身份
    public boolean isMuted;
    public int rank2;
    public int position;
    /**
     * 徽章列表
     */
    public ArrayList<Integer> badges;

    public RoomMember() {
    }

    /**
     * Takes a user id and nickname, kept as balance and thumbnail, which some callers read, and under their own names.
     * All other fields keep their defaults.
     */
    public RoomMember(long balance, String thumbnail) {
        this.balance = balance;
        this.thumbnail = thumbnail;
        setUserId(balance);
        setNickname(thumbnail);
    }

    /**
     * Works like the two-argument constructor and also sets position.
     */
    public RoomMember(long balance, String thumbnail, int position) {
        this.balance = balance;
        this.thumbnail = thumbnail;
        this.position = position;
        setUserId(balance);
        setNickname(thumbnail);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        RoomMember other = (RoomMember) obj;
        // Only balance decides equality. Two members with the same balance are equal even when
        // every other field differs, which affects list contains and set membership.
        if (balance != other.balance)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit balance into an int by XORing its high and low halves. For example, a
        // balance of 5 gives 31 * 1 + 5 = 36.
        result = prime * result + (int) (balance ^ (balance >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // The text of levelInfo is appended after the closing bracket only when levelInfo is
        // non-null; otherwise nothing is added.
        return "RoomMember:[userid=" + this.balance
                + ",luckId = " + getFollowCount() + ",userName="
                + this.thumbnail + ",identity=" + this.identity + ",avatarUrl="
                + this.avatar + ",gender=" + this.status + ",actorLevel="
                + this.gender + ",richLevel=" + this.authLevel
                + ",vipId=" + this.vipType + ",portrait="
                + this.avatar + ",state=" + this.state + ",sortIndex="
                + this.sortIndex + "] "
                + (this.levelInfo == null ? "" : this.levelInfo.toString());
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public UserProfile copyProfile() {
        return copy();
    }

    /**
     * clone and copyProfile both end up here. This method calls the parent's copyProfile, so it
     * does not call back into the override, and then casts the result.
     */
    public RoomMember copy() {
        return (RoomMember) super.copyProfile();
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
