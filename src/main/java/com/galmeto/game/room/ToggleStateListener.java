/*
 * Shows or hides the danmaku view to follow the control panel's state, recording a page visit only
 * when the view is shown.
 */
package com.galmeto.game.room;

import com.galmeto.kkcommon.util.RemarkReporter;

class ToggleStateListener implements DanmakuControlPanel.VisibilityListener {
    ToggleStateListener(GameRoomFragment roomActivity) {
        this.roomActivity = roomActivity;
    }

    final GameRoomFragment roomActivity;

    @Override
    public void onDanmaStateChanged(boolean isDisplay) {
        if (isDisplay) {
            roomActivity.danmakuView.show();
            RemarkReporter.insertNormalPage(roomActivity.getRoom(), "2", "225");
        } else
            roomActivity.danmakuView.hide();
    }
}
