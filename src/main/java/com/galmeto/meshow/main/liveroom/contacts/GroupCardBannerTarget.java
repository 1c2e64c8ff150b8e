/*
 * Glide target that puts a loaded bitmap into the ImageView given at construction. The transition
 * argument is ignored, so the image is set directly with no animation.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import android.graphics.Bitmap;
import android.widget.ImageView;

class GroupCardBannerTarget extends SimpleTarget<Bitmap> {
    final GroupCard card;
    final ImageView imageView;

    GroupCardBannerTarget(GroupCard card, ImageView imageView) {
        this.card = card;
        this.imageView = imageView;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
        imageView.setImageBitmap(bitmap);
    }
}
