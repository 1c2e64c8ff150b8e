package com.galmeto.kkcommon.room.flyway;

import android.graphics.Bitmap;

class MedalTarget extends com.a.a.h.b.g<Bitmap> {
    final MedalLoadTask owner;
    MedalTarget(MedalLoadTask medalLoadTask) {
        owner = medalLoadTask;
    }
    /**
     * Forwards the loaded bitmap straight to the medal callback.
     */
    @Override
    public void a(Bitmap bitmap, com.a.a.h.a.c<? super Bitmap> glideAnimation) {
        owner.callback.onBitmapLoaded(bitmap);
    }
}
