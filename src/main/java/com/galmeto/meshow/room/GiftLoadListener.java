/*
 * Glide request listener for a gift icon that records on the GiftNewsItem whether the bitmap came
 * from Glide's memory cache.
 */
package com.galmeto.meshow.room;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;

class GiftLoadListener implements RequestListener<String, Bitmap> {
    final BreakingNewsMgr.GiftNewsItem gift;

    GiftLoadListener(BreakingNewsMgr.GiftNewsItem gift) {
        this.gift = gift;
    }

    @Override
    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
        // Returning false leaves failure handling to Glide; giftIcon stays null, so the headline
        // has no icon.
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
        gift.iconLoaded = isFromMemoryCache;
        // Returning false lets Glide still deliver the bitmap to GiftIconTarget, which reads the
        // flag.
        return false;
    }
}
