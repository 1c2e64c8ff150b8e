/*
 * Plain data holder for one gift from the gift list. Only the id, name and sending price have
 * getters here; the other fields only have setters in this class. giftId is reachable under two
 * names, getGiftId/getId and setGiftId/setId, and sendPrice likewise through getSendPrice and
 * getPrice.
 */
package com.galmeto.bangim.app.common.gift;

/**
 * IM 礼物（礼物列表中的一项）
 */
public class GiftItem {

    /**
     * 是否被选中
     */
    public boolean selected;

    /**
     * All numeric attributes are plain ints that stay 0 until set.
     */
    private int giftId;
    private String giftName;
    private int sendPrice;
    private int catalogId;
    private int isExclusive;
    private int giftType;
    private int rsvPrice;
    private int luxury;
    private int valid;
    private int belong;
    private int addRich;
    private int addActor;
    private int rsvType;
    private int isStar;
    private int inVideo;
    private int icon;
    private int officialTop;
    private int appId;
    /**
     * The string fields stay null until their setters run.
     */
    private String catalogName;
    private String unit;
    private String desc;

    public int getGiftId() {
        return giftId;
    }

    /**
     * Writes the same field as setId, so whichever is called last wins.
     */
    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    /**
     * Same as the gift id; -1 marks an empty cell that pads a page.
     */
    public int getId() {
        return giftId;
    }

    public void setId(int id) {
        this.giftId = id;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getSendPrice() {
        return sendPrice;
    }

    /**
     * getPrice reads this same field, so setting it changes both getters.
     */
    public void setSendPrice(int sendPrice) {
        this.sendPrice = sendPrice;
    }

    /**
     * 赠送价格
     */
    public int getPrice() {
        // Same value as getSendPrice; BaseChatView.sendGift multiplies it by the gift count as a
        // long before comparing the result with the balance.
        return sendPrice;
    }

    /**
     * This and the following setters store values that no getter in this class returns.
     */
    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public void setIsExclusive(int isExclusive) {
        this.isExclusive = isExclusive;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public void setRsvPrice(int rsvPrice) {
        this.rsvPrice = rsvPrice;
    }

    public void setLuxury(int luxury) {
        this.luxury = luxury;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public void setBelong(int belong) {
        this.belong = belong;
    }

    public void setAddRich(int addRich) {
        this.addRich = addRich;
    }

    public void setAddActor(int addActor) {
        this.addActor = addActor;
    }

    public void setRsvType(int rsvType) {
        this.rsvType = rsvType;
    }

    public void setIsStar(int isStar) {
        this.isStar = isStar;
    }

    public void setInVideo(int inVideo) {
        this.inVideo = inVideo;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setOfficialTop(int officialTop) {
        this.officialTop = officialTop;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
