package com.galmeto.meshow.room.UI.listeners;

import com.galmeto.meshow.room.Dismissable;

/**
 * Shows the room's chat area again when a panel is dismissed.
 */
class RoomRefreshListenerB implements Dismissable {
    final /* synthetic */ AbstractRoomFragment activity;

    RoomRefreshListenerB(AbstractRoomFragment activity) {
        this.activity = activity;
    }

    @Override
    public void dismiss() {
        activity.refreshRoom();
    }
}
