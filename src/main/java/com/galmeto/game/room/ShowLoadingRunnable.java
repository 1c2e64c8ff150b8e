/*
 * Runnable that makes the room's watermark visible and calls its show(); it does nothing when the
 * watermark is null.
 */
package com.galmeto.game.room;

import android.view.View;

class ShowLoadingRunnable implements Runnable {
    final BaseRoomFragment room;

    ShowLoadingRunnable(BaseRoomFragment room) {
        this.room = room;
    }

    @Override
    public void run() {
        if (room.watermark != null) {
            room.watermark.setVisibility(View.VISIBLE);
            room.watermark.show();
        }
    }
}
