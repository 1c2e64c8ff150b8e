/*
 * Holds one channel group for the home page. Setters fill the id, type, position, counters, title,
 * icon and room list. Getters expose the channel id, position, title, icon URL, link and room
 * list. cdnState is kept as an int here, not as CataCdnType's CdnState enum. Fields that are never
 * set read as 0 or null.
 */
package com.galmeto.meshow.room.struct;

import com.galmeto.kkcommon.struct.RoomNode;

import java.util.ArrayList;

/**
 * 首页频道分组：频道 id、标题、图标、链接、直播数和房间列表。
 */
public class ChannelGroup {

    private int id;
    private int type;
    private int position;
    private int cdnState;
    private int liveTotal;
    private int roomTotal;
    private String title;
    private String icon;
    private String link;
    private ArrayList<RoomNode> roomList;

    /**
     * Returns the id stored by setId under a different name.
     */
    public int getChannelId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** Sort order of the group on the channel page. */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCdnState(int cdnState) {
        this.cdnState = cdnState;
    }

    public void setLiveTotal(int liveTotal) {
        this.liveTotal = liveTotal;
    }

    public void setRoomTotal(int roomTotal) {
        this.roomTotal = roomTotal;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLink() {
        return link;
    }

    public ArrayList<RoomNode> getRoomList() {
        return roomList;
    }

    /**
     * Stored by reference, so changes made through getRoomList or through the caller's list affect
     * the group's list as well.
     */
    public void setRoomList(ArrayList<RoomNode> roomList) {
        this.roomList = roomList;
    }
}
