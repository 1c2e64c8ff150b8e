/*
 * Receives the blurred bitmap from BlurImageLoader and sets it as the finish screen's background
 * image; the path argument is ignored.
 */
package com.galmeto.kkplugin.room;

import android.graphics.Bitmap;

import com.galmeto.game.room.bang.vert.BlurImageLoader;

class LiveFinishAvatarCallback implements BlurImageLoader.BlurLoadCallback {
    final LiveFinishActivity activity;

    LiveFinishAvatarCallback(LiveFinishActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String path) {
        this.activity.backgroundImage.setImageBitmap(bitmap);
    }
}
