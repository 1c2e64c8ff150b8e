package com.galmeto.game.room.widget;

/**
 * Runs when the slide to the previous item ends: reports the previous item
 * with its cached bitmap and hides the slip view.
 */
class SlipViewSlideDoneListener implements SlipView.EndCallback {

    final SlipView slipView;

    SlipViewSlideDoneListener(SlipView view) {
        this.slipView = view;
    }

    @Override
    public void onEnd() {
        // Without a slip listener the slide end changes no state and leaves the view shown.
        if (slipView.slipListener == null) {
            return;
        }
        // Slipping is disabled and the end time recorded before the report, and the view is hidden
        // last.
        slipView.slipEnabled = false;
        slipView.lastSlipTime = System.currentTimeMillis();
        slipView.slipListener.onItemLoaded(
                slipView.previousItem,
                slipView.imageLoader.getBitmapFromCache(slipView.previousItem.roomThumbBig));
        slipView.hide();
    }
}
