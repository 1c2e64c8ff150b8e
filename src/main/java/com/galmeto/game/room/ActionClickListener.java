/*
 * Handles a tap by opening the payment flow for this room when the user is logged in, and by
 * showing the registration layout otherwise.
 */
package com.galmeto.game.room;

import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;

class ActionClickListener implements View.OnClickListener {
    ActionClickListener(GameRoomFragment roomActivity) {
        this.roomActivity = roomActivity;
    }

    final GameRoomFragment roomActivity;

    @Override
    public void onClick(View v) {
        if (roomActivity.loggedIn)
            CommonUtils.gotoPayment(roomActivity.getRoom(), roomActivity.roomId);
        else
            roomActivity.showRegLayout();
    }
}
