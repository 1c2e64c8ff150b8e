package com.galmeto.meshow.room.UI.listeners;

import com.galmeto.meshow.room.Dismissable;

/**
 * Refresh hook that reloads the room.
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
