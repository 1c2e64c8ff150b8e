/*
 * Glide target made by ImageLoadTask; it hands the decoded bitmap to the item's
 * onDownloadComplete, which picks an inline span or the left icon.
 */
package com.galmeto.meshow.room.chat;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import android.graphics.Bitmap;

class ImageLoadTarget extends SimpleTarget<Bitmap> {
    final ImageLoadTask task;

    ImageLoadTarget(ImageLoadTask task) {
        this.task = task;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
        task.item.onDownloadComplete(bitmap);
    }
}
