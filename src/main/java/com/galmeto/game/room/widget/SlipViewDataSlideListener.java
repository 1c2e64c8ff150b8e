package com.galmeto.game.room.widget;

import com.galmeto.kkcommon.struct.RoomNode;

/**
 * Runs when the scroll started by {@link SlipViewDataListener} ends and
 * reports the loaded room with its cached bitmap.
 */
class SlipViewDataSlideListener implements SlipView.EndCallback {

    final SlipViewDataListener parent;
    final RoomNode item;

    SlipViewDataSlideListener(SlipViewDataListener parent, RoomNode item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public void onEnd() {
        // A null item returns here because SlipViewDataListener already reported it when the data
        // arrived.
        if (parent.slipView.slipListener == null
                || item == null) {
            return;
        }
        // Same end order as the other slide callbacks: disable slipping, stamp the time, report,
        // then hide.
        parent.slipView.slipEnabled = false;
        parent.slipView.lastSlipTime = System.currentTimeMillis();
        parent.slipView.slipListener.onNext(
                item,
                parent.slipView.imageLoader.getBitmapFromCache(item.roomThumbBig));
        parent.slipView.hide();
    }
}
