package com.galmeto.meshow.room;

import android.graphics.Bitmap;

import com.a.a.h.b.j;
import com.a.a.h.f;

/**
 * Records whether the gift image came from the memory cache, for GiftIconTarget.
 */
class GiftLoadListener implements f<String, Bitmap> {
    final BreakingNewsMgr.GiftNewsItem gift;

    GiftLoadListener(BreakingNewsMgr.GiftNewsItem gift) {
        this.gift = gift;
    }

    @Override
    public boolean a(Exception e, String model, j<Bitmap> target, boolean isFirstResource) {
        // Returning false leaves the loader's normal handling in place for both failure and
        // success.
        return false;
    }

    @Override
    public boolean a(Bitmap resource, String model, j<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
        gift.iconLoaded = isFromMemoryCache;
        return false;
    }
}
