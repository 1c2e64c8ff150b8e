package com.galmeto.game.room.widget;

import android.graphics.Bitmap;

import com.galmeto.game.room.vr.RandomRoomFinder;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.struct.RoomNode;

/**
 * Receives the room data for the next item, reports a missing room right
 * away and scrolls the slip view back into place.
 */
class SlipViewDataListener implements RandomRoomFinder.ResultCallback {

    final SlipView slipView;

    SlipViewDataListener(SlipView view) {
        this.slipView = view;
    }

    @Override
    public void onRoomFound(RoomNode room) {
        // A missing room is reported at once with a null item and bitmap; the scroll still runs
        // afterwards.
        if (room == null) {
            slipView.slipListener.onNext((RoomNode) null, (Bitmap) null);
        }
        // The end callback gets the same room, so it can skip a null room that was already
        // reported.
        SlipView.EndCallback listener = new SlipViewDataSlideListener(this, room);
        slipView.animateScroll(
                -AppStorage.screenWidth,
                0,
                250,
                listener);
    }
}
