/*
 * On a tap, releases the room helper and then resets the gift show layout, in that order.
 */
package com.galmeto.game.room;

import android.view.View;

class ResetClickListener implements android.view.View.OnClickListener {
    ResetClickListener(GameRoomFragment roomActivity) {
        this.roomActivity = roomActivity;
    }

    final GameRoomFragment roomActivity;

    @Override
    public void onClick(View v) {
        roomActivity.roomHelper.release();
        roomActivity.giftShowLayout.reset();
    }
}
