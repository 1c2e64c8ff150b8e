/*
 * Stream callback that stores the two reported values, nulls included, unchanged in the room's
 * roomSourceOverride and screenTypeOverride fields.
 */
package com.galmeto.kkcommon.room;

import com.galmeto.kkcommon.util.ConfigReader;

class RoomDimensionListener implements ConfigReader.StreamCallback {
    private final BaseKKRoom room;

    RoomDimensionListener(BaseKKRoom room) {
        this.room = room;
    }

    @Override
    public void onResult(Integer roomSource, Integer screenType) {
        room.roomSourceOverride = roomSource;
        room.screenTypeOverride = screenType;
    }
}
