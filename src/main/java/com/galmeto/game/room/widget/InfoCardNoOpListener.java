/*
 * Ignores clicks; attaching it still makes the view clickable, so taps stop there.
 */
package com.galmeto.game.room.widget;

import android.view.View;

class InfoCardNoOpListener implements View.OnClickListener {

    final RoomMemberInfoDialog card;

    InfoCardNoOpListener(RoomMemberInfoDialog card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
    }
}
