/*
 * Runnable that hides the room's watermark view; it does nothing when the watermark is null.
 */
package com.galmeto.game.room;

import android.view.View;

class HideLoadingRunnable implements Runnable {
    final BaseRoomFragment room;

    HideLoadingRunnable(BaseRoomFragment room) {
        this.room = room;
    }

    @Override
    public void run() {
        if (room.watermark != null) {
            room.watermark.setVisibility(View.GONE);
        }
    }
}
