/*
 * Click listener that forwards every click to room.refreshRoom(), whichever view was clicked.
 */
package com.galmeto.game.room;

import android.view.View;

class RoomRefreshListener implements View.OnClickListener {
    final BaseRoomFragment room;

    RoomRefreshListener(BaseRoomFragment room) {
        this.room = room;
    }

    @Override
    public void onClick(View v) {
        room.refreshRoom();
    }
}
