/*
 * Holds one activity preview as private fields filled through setters. getId, which returns actId,
 * is the only reader, so the other values can be written but not read through this class. Until a
 * setter runs, numbers stay 0, strings stay null and subscribed stays false.
 */
package com.galmeto.meshow.room.struct;

/**
 * 活动预告：活动 id、标题、横幅、时间和所在房间，可订阅开播提醒。
 */
public class ActPreview {

    private long actId;
    private String actTitle;
    private String actBanner;
    private String actUrl;
    private int actStatus;
    /**
     * Stored exactly as given. Nothing here converts units or checks that endTime comes after
     * startTime.
     */
    private long startTime;
    private long endTime;
    private long roomId;
    private int roomMode;
    private int roomSource;
    /**
     * Changes only when setSubscribed is called. It is false on a new instance.
     */
    private boolean subscribed;

    public long getId() {
        return actId;
    }

    public void setActId(long actId) {
        this.actId = actId;
    }

    public void setActTitle(String actTitle) {
        this.actTitle = actTitle;
    }

    public void setActBanner(String actBanner) {
        this.actBanner = actBanner;
    }

    public void setActUrl(String actUrl) {
        this.actUrl = actUrl;
    }

    public void setActStatus(int actStatus) {
        this.actStatus = actStatus;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setRoomMode(int roomMode) {
        this.roomMode = roomMode;
    }

    public void setRoomSource(int roomSource) {
        this.roomSource = roomSource;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }
}
