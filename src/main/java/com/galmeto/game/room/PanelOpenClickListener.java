/*
 * Shows the gift layout on a tap, then records the page visit through RemarkReporter with fixed
 * codes.
 */
package com.galmeto.game.room;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

class PanelOpenClickListener implements android.view.View.OnClickListener {
    PanelOpenClickListener(GameRoomFragment roomActivity) {
        this.roomActivity = roomActivity;
    }

    final GameRoomFragment roomActivity;

    @Override
    public void onClick(View v) {
        roomActivity.showGiftLayout();
        RemarkReporter.insertNormalPage(roomActivity.getRoom(), "2", "226");
    }
}
