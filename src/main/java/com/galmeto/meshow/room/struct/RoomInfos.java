/*
 * Wrapper around one public RoomNode list, which is null until set.
 */
package com.galmeto.meshow.room.struct;

import com.galmeto.kkcommon.struct.RoomNode;

import java.util.List;

/**
 * 一组房间。
 */
public class RoomInfos {
    public List<RoomNode> roomList;
}
