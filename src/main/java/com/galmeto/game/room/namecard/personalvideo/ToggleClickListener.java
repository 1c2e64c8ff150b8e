/*
 * Forwards a tap to the current player's onSurfaceClick, doing nothing while currentPlayer is
 * null.
 */
package com.galmeto.game.room.namecard.personalvideo;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final PersonalVideo owner;

    ToggleClickListener(PersonalVideo video) {
        this.owner = video;
    }

    @Override
    public void onClick(View v) {
        if (owner.currentPlayer != null) {
            owner.currentPlayer.onSurfaceClick();
        }
    }
}
