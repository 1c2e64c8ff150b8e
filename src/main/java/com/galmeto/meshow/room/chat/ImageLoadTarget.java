package com.galmeto.meshow.room.chat;

import android.graphics.Bitmap;

/**
 * Load target that passes the finished bitmap back to the owning gift item.
 */
class ImageLoadTarget extends com.a.a.h.b.g<Bitmap> {
    final ImageLoadTask task;

    ImageLoadTarget(ImageLoadTask task) {
        this.task = task;
    }

    @Override
    public void a(Bitmap bitmap, com.a.a.h.a.c<? super Bitmap> transition) {
        task.item.onDownloadComplete(bitmap);
    }
}
