/*
 * Shows the bitmap delivered by a blur image load in the owning PersonalVideo's loadingView,
 * ignoring the tag that comes with it.
 */
package com.galmeto.game.room.namecard.personalvideo;

import android.graphics.Bitmap;

import com.galmeto.game.room.bang.vert.BlurImageLoader;

class AvatarLoadCallback implements BlurImageLoader.BlurLoadCallback {
    final PersonalVideo owner;

    AvatarLoadCallback(PersonalVideo video) {
        this.owner = video;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String tag) {
        owner.loadingView.setImageBitmap(bitmap);
    }
}
