package com.galmeto.meshow.room.UI.listeners;

import com.galmeto.meshow.room.Dismissable;

/**
 * Dismiss hook that shows the room's chat area again.
 */
class RefreshCallback implements Dismissable {
    final AbstractRoomFragment activity;

    RefreshCallback(AbstractRoomFragment activity) {
        this.activity = activity;
    }

    @Override
    public void dismiss() {
        activity.refreshRoom();
    }
}
