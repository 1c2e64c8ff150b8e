/*
 * Setter-only holder for one prop record: every field is private and there are no getters, so
 * values set here aren't read back through this class. price and kbNum are separate long amounts,
 * and userId, roomId and iUserId are three distinct ids, each set on its own.
 */
package com.galmeto.meshow.room.struct;

/**
 * 道具信息：道具 id、名称、图片、价格、有效期和赠送人。
 */
public class Prop {

    private int propId;
    private String propName;
    private String propUrl;
    private long price;
    private long kbNum;
    private int periodOfValidity;
    private long userId;
    private long roomId;
    private long iUserId;
    private String iNickname;

    public void setPropId(int propId) {
        this.propId = propId;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public void setPropUrl(String propUrl) {
        this.propUrl = propUrl;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setKbNum(long kbNum) {
        this.kbNum = kbNum;
    }

    public void setPeriodOfValidity(int periodOfValidity) {
        this.periodOfValidity = periodOfValidity;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setIUserId(long iUserId) {
        this.iUserId = iUserId;
    }

    public void setINickname(String iNickname) {
        this.iNickname = iNickname;
    }
}
