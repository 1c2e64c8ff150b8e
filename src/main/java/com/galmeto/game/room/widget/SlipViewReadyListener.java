package com.galmeto.game.room.widget;

import android.graphics.Bitmap;

import com.galmeto.game.room.bang.vert.BlurImageLoader;

/**
 * Shows any loaded bitmap and passes it on to the slip listener.
 */
class SlipViewReadyListener implements BlurImageLoader.BlurLoadCallback {

    final SlipView slipView;

    SlipViewReadyListener(SlipView view) {
        this.slipView = view;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String requestInfo) {
        // Unlike the previous and next item listeners, this shows every loaded bitmap without
        // checking its URL.
        slipView.setImageBitmap(bitmap);
        if (slipView.slipListener != null) {
            slipView.slipListener.onImageLoaded(bitmap, requestInfo);
        }
    }
}
