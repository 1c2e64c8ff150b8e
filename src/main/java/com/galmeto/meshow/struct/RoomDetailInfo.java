/*
 * Holds one set of guard data in private fields, each filled by its own setter; only roomType,
 * roomName, onlineCount and items can be read back. Which guard attribute lands in which slot is
 * up to the parser that fills it, not to the field names. The items list holds SubItemInfo guard
 * prices and is shared by reference with whoever set it.
 */
package com.galmeto.meshow.struct;

import java.util.ArrayList;

/**
 * Guard data as the guard parsers fill it; the parsers say which guard attribute goes into which
 * slot.
 */
public class RoomDetailInfo {

    private int roomType;
    private String roomName;
    private int onlineCount;
    private int status;
    private String ownerName;
    private String roomCover;
    private String roomNotice;
    /**
     * The SubItemInfo entries here are the guard prices, each with its period in type and its
     * price in score.
     */
    private ArrayList<SubItemInfo> items;
    private String title;
    private String subtitle;
    private int rank;
    private long startTime;
    private long duration;
    private String location;
    private String ownerAvatar;
    private String roomTag;
    private long fans;

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setRoomCover(String roomCover) {
        this.roomCover = roomCover;
    }

    public void setRoomNotice(String roomNotice) {
        this.roomNotice = roomNotice;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through
     * getItems.
     */
    public void setItems(ArrayList<SubItemInfo> items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setOwnerAvatar(String ownerAvatar) {
        this.ownerAvatar = ownerAvatar;
    }

    public void setRoomTag(String roomTag) {
        this.roomTag = roomTag;
    }

    public void setFans(long fans) {
        this.fans = fans;
    }

    public int getRoomType() {
        // 0 until setRoomType is called, like every int field here.
        return roomType;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public ArrayList<SubItemInfo> getItems() {
        // Returns the stored list, or null when setItems was never called, so callers check before
        // iterating.
        return items;
    }
}
