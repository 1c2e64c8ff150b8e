/*
 * Forwards video quality level and decoder choices to the overlay view and returns its boolean
 * result unchanged; only the level change is logged.
 */
package com.galmeto.game.room;

import com.galmeto.kkcommon.util.LogUtils2;

class SwitchListener implements TopBarManager.VideoSwitchListener {

    SwitchListener(GameRoomFragment roomActivity) {
        this.roomActivity = roomActivity;
    }

    final GameRoomFragment roomActivity;

    @Override
    public boolean onLevelSelected(int level) {

        LogUtils2.verbose(GameRoomFragment.TAG3, "onTrySwitch :" + level);
        return roomActivity.overlayView.switchVideoLevel(level);

    }

    @Override
    public boolean onDecodeSelected(int decodeType) {

        return roomActivity.overlayView.switchVideoDecode(decodeType);
    }
}
