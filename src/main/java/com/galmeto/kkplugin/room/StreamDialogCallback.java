/*
 * Click callback handed to the member info dialog opened by
 * RankInfoActionListener.onRoomInfoUpdated; handle returns true on every call.
 */
package com.galmeto.kkplugin.room;

import com.galmeto.game.room.BaseRoomFragment;

class StreamDialogCallback implements BaseRoomFragment.ClickCallback {

    final RankInfoActionListener owner;

    StreamDialogCallback(RankInfoActionListener actionListener) {
        this.owner = actionListener;
    }

    @Override
    public boolean handle() {
        return true;
    }
}
