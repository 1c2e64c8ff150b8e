/*
 * Holds the state of one room red packet as read by RedPacketInfoParser. The three divided values
 * come from the top level of the response, and the packet's status, id, room, amounts, incomes,
 * scale and times come from its nested redPacket object. The parser fills one instance in place
 * and returns that same object from its getter.
 */
package com.galmeto.game.model;

public class RedPacketInfo {
    /**
     * True only when the response's isShow number is exactly 1; 0, a missing key or any other
     * number gives false.
     */
    private boolean isShow;
    /**
     * These three are read before the nested packet object, so they are already set even when that
     * object fails to parse.
     */
    private long actorDivided;
    private long userDivided;
    private long sharerDivided;

    /**
     * Every value from here down comes from the nested redPacket object; if that object is missing
     * or malformed, they all stay 0.
     */
    private int status;
    private int packetId;
    private long roomId;
    private long totalAmount;
    private long restAmount;
    private long actorIncome;
    private long sharerIncome;
    private long userIncome;

    private int scale;
    /**
     * The three times are copied as the response gives them, with no unit conversion, and this
     * class computes no relation among them.
     */
    private long createTime;
    private long expireTime;
    private long remainderTime;

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public long getActorDivided() {
        return actorDivided;
    }

    public void setActorDivided(long actorDivided) {
        this.actorDivided = actorDivided;
    }

    public long getUserDivided() {
        return userDivided;
    }

    public void setUserDivided(long userDivided) {
        this.userDivided = userDivided;
    }

    public void setSharerDivided(long sharerDivided) {
        this.sharerDivided = sharerDivided;
    }

    public long getRemainderTime() {
        return remainderTime;
    }

    public void setRemainderTime(long remainderTime) {
        this.remainderTime = remainderTime;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setTotalAmount(long totalAmount) {
        this.totalAmount = totalAmount;
    }

    public long getRestAmount() {
        return restAmount;
    }

    public void setRestAmount(long restAmount) {
        this.restAmount = restAmount;
    }

    public long getActorIncome() {
        return actorIncome;
    }

    public void setActorIncome(long actorIncome) {
        this.actorIncome = actorIncome;
    }

    public void setSharerIncome(long sharerIncome) {
        this.sharerIncome = sharerIncome;
    }

    public void setUserIncome(long userIncome) {
        this.userIncome = userIncome;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public void setPacketId(int packetId) {
        this.packetId = packetId;
    }

    /**
     * Prints every field in declaration order, with roomId shown under the label roomid.
     */
    @Override
    public String toString() {
        return "BangActivityRedpacketInfo{" +
                "isShow=" + isShow +
                ", actorDivided=" + actorDivided +
                ", userDivided=" + userDivided +
                ", sharerDivided=" + sharerDivided +
                ", status=" + status +
                ", packetId=" + packetId +
                ", roomid=" + roomId +
                ", totalAmount=" + totalAmount +
                ", restAmount=" + restAmount +
                ", actorIncome=" + actorIncome +
                ", sharerIncome=" + sharerIncome +
                ", userIncome=" + userIncome +
                ", scale=" + scale +
                ", createTime=" + createTime +
                ", expireTime=" + expireTime +
                ", remainderTime=" + remainderTime +
                '}';
    }
}
