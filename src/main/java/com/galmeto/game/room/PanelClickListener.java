/*
 * Calls dismiss on the fragment's player whenever the view is tapped.
 */
package com.galmeto.game.room;

import android.view.View;

class PanelClickListener implements android.view.View.OnClickListener {
    PanelClickListener(GameRoomFragment roomActivity) {
        this.roomActivity = roomActivity;
    }

    final GameRoomFragment roomActivity;

    @Override
    public void onClick(View v) {
        roomActivity.player.dismiss();
    }
}
