/*
 * Glide target that puts the loaded bitmap straight into the image view it was built with; the
 * stored member adapter is kept but onResourceReady never reads it.
 */
package com.galmeto.meshow.room.UI;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import android.graphics.Bitmap;
import android.widget.ImageView;

class GameMemImageTarget extends SimpleTarget<Bitmap> {

    final GameRoomMemLayout.MemberAdapter holder;
    final ImageView imageView;

    GameMemImageTarget(GameRoomMemLayout.MemberAdapter holder, ImageView imageView) {
        this.holder = holder;
        this.imageView = imageView;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
        imageView.setImageBitmap(bitmap);
    }
}
