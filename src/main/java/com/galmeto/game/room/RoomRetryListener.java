/*
 * Click listener that forwards every click to room.retryConnect(), whichever view was clicked.
 */
package com.galmeto.game.room;

import android.view.View;

class RoomRetryListener implements View.OnClickListener {
    final BaseRoomFragment room;

    RoomRetryListener(BaseRoomFragment room) {
        this.room = room;
    }

    @Override
    public void onClick(View v) {
        room.retryConnect();
    }
}
