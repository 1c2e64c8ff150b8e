package com.galmeto.meshow.room.UI.listeners;

import com.galmeto.meshow.room.Dismissable;

/**
 * Refreshes the room when dismissed.
 */
class RoomRefreshListenerA implements Dismissable {
    final /* synthetic */ AbstractRoomFragment activity;

    RoomRefreshListenerA(AbstractRoomFragment activity) {
        this.activity = activity;
    }

    @Override
    public void dismiss() {
        activity.refreshRoom();
    }
}
