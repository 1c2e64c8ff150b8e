package com.galmeto.meshow.room.UI.listeners;

import com.galmeto.meshow.room.Dismissable;

/**
 * Dismiss hook that shows the room's chat area again, the same as RefreshCallback.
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
