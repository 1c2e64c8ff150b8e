package com.galmeto.game.room.widget;

import android.graphics.Bitmap;

import com.galmeto.game.room.bang.vert.BlurImageLoader;

/**
 * Shows a loaded bitmap only if it still belongs to the previous item and
 * passes it on to the slip listener.
 */
class SlipViewImageListener implements BlurImageLoader.BlurLoadCallback {

    final SlipView slipView;

    SlipViewImageListener(SlipView view) {
        this.slipView = view;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String requestInfo) {
        // Only a result for the previous item's big thumbnail is shown; a null or older URL is
        // dropped so a late load cannot overwrite the image.
        if (requestInfo == null
                || !requestInfo.equals(slipView.previousItem.roomThumbBig)) {
            return;
        }
        slipView.setImageBitmap(bitmap);
        if (slipView.slipListener != null) {
            slipView.slipListener.onImageLoaded(bitmap, requestInfo);
        }
    }
}
