package com.galmeto.meshow.room.UI.listeners;

import com.galmeto.meshow.room.Dismissable;

/**
 * Shows the room's chat area again when a panel is dismissed.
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
