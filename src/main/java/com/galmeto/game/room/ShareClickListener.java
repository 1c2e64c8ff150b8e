/*
 * Hides the danmaku control panel, hands the share action to topBarController when it exists, and
 * always records the page visit, so a share click is reported even without a top bar.
 */
package com.galmeto.game.room;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

class ShareClickListener implements View.OnClickListener {
    ShareClickListener(GameRoomFragment roomActivity) {
        this.roomActivity = roomActivity;
    }

    final GameRoomFragment roomActivity;

    @Override
    public void onClick(View v) {
        roomActivity.danmakuControlPanel.hide();
        if (roomActivity.topBarController != null) {
            roomActivity.topBarController.onShareClick(roomActivity.getRoom(), roomActivity.player);
        }
        RemarkReporter.insertNormalPage(roomActivity.getRoom(), "2", "222");
    }
}
