/*
 * Glide target that forwards the loaded bitmap unchanged to the callback of the MedalLoadTask that
 * created it.
 */
package com.galmeto.kkcommon.room.flyway;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import android.graphics.Bitmap;

class MedalTarget extends SimpleTarget<Bitmap> {
    final MedalLoadTask owner;
    MedalTarget(MedalLoadTask medalLoadTask) {
        owner = medalLoadTask;
    }
    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        owner.callback.onBitmapLoaded(bitmap);
    }
}
