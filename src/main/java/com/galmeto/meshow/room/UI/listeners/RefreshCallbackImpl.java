package com.galmeto.meshow.room.UI.listeners;

import com.galmeto.meshow.room.Dismissable;

/**
 * Refresh hook that reloads the room, the same as RefreshCallback.
 */
class RefreshCallbackImpl implements Dismissable {
    final AbstractRoomFragment activity;

    RefreshCallbackImpl(AbstractRoomFragment callback) {
        this.activity = callback;
    }

    @Override
    public void dismiss() {
        activity.refreshRoom();
    }
}
