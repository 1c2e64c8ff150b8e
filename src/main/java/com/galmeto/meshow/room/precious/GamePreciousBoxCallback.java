/*
 * Mic listener for GamePreciousBox that forwards state changes for table item 1: a positive state
 * goes to setTableItemFlag(1, 0, state), anything else to setTableItemState with GONE; mode
 * changes are ignored.
 */
package com.galmeto.meshow.room.precious;

import android.view.View;

import com.galmeto.meshow.room.mic.MicController2;

class GamePreciousBoxCallback implements MicController2.MicModeListener {

    final GamePreciousBox box;

    GamePreciousBoxCallback(GamePreciousBox box) {
        this.box = box;
    }

    @Override
    public void onStateChanged(int state) {
        if (state > 0) {
            box.setTableItemFlag(1, 0, state);
        } else {
            box.setTableItemState(1, View.GONE);
        }
    }

    @Override
    public void onModeChanged(int newMode, int state) {
    }
}
