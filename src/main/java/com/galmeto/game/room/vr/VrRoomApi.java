package com.galmeto.game.room.vr;

import com.galmeto.kkcommon.struct.RoomNode;

/**
 * Callback types of the VR room requests.
 */
public class VrRoomApi {

    /**
     * Gets the data of one room; null when the room could not be loaded.
     */
    public interface RoomDataCallback {
        void onDataLoaded(RoomNode room);
    }
}
