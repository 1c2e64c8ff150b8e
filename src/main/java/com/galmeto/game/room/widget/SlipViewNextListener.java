package com.galmeto.game.room.widget;

/**
 * Runs when the slide to the next item ends: reports the next item with its
 * cached bitmap and hides the slip view.
 */
class SlipViewNextListener implements SlipView.EndCallback {

    final SlipView slipView;

    SlipViewNextListener(SlipView view) {
        this.slipView = view;
    }

    @Override
    public void onEnd() {
        // Without a slip listener the slide end changes no state and leaves the view shown.
        if (slipView.slipListener == null) {
            return;
        }
        // Same end order as the previous slide: disable, stamp time, report, then hide.
        slipView.slipEnabled = false;
        slipView.lastSlipTime = System.currentTimeMillis();
        slipView.slipListener.onNext(
                slipView.nextItem,
                slipView.imageLoader.getBitmapFromCache(slipView.nextItem.roomThumbBig));
        slipView.hide();
    }
}
