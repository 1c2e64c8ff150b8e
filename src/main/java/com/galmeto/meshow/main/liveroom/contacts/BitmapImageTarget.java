/*
 * A Glide SimpleTarget that takes the decoded Bitmap and sets it on the ImageView given at
 * construction, instead of letting Glide bind the view itself.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import android.graphics.Bitmap;
import android.widget.ImageView;

class BitmapImageTarget extends SimpleTarget<Bitmap> {
    final GroupCard card;
    final ImageView imageView;

    BitmapImageTarget(GroupCard card, ImageView imageView) {
        this.card = card;
        this.imageView = imageView;
    }

    // Shows the loaded bitmap in the target view.
    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
        imageView.setImageBitmap(bitmap);
    }
}
