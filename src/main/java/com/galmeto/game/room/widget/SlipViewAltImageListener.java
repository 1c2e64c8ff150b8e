package com.galmeto.game.room.widget;

import android.graphics.Bitmap;

import com.galmeto.game.room.bang.vert.BlurImageLoader;

/**
 * Shows a loaded bitmap only if it still belongs to the next item and
 * passes it on to the slip listener.
 */
class SlipViewAltImageListener implements BlurImageLoader.BlurLoadCallback {

    final SlipView slipView;

    SlipViewAltImageListener(SlipView view) {
        this.slipView = view;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String requestInfo) {
        // Only a result for the next item's big thumbnail is shown; a null or older URL is dropped
        // and the slip listener is not told.
        if (requestInfo == null
                || !requestInfo.equals(slipView.nextItem.roomThumbBig)) {
            return;
        }
        slipView.setImageBitmap(bitmap);
        if (slipView.slipListener != null) {
            slipView.slipListener.onImageLoaded(bitmap, requestInfo);
        }
    }
}
