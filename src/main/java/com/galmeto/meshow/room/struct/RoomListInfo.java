/*
 * Public-field holder for one page; pathPrefix travels with the page so relative paths in its
 * rooms can be joined to it.
 */
package com.galmeto.meshow.room.struct;

import com.galmeto.kkcommon.struct.RoomNode;

import java.util.ArrayList;

/**
 * 一页房间列表：房间、图片前缀、房间总数、直播数和副标题。
 */
public class RoomListInfo {
    public ArrayList<RoomNode> roomList;
    public String pathPrefix;
    public long roomTotal;
    public long liveTotal;
    public String subTitle;
}
