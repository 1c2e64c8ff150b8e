/*
 * Glide target that puts a loaded bitmap into GroupCreate's ImageView given at construction. The
 * transition argument is ignored, so the image is set directly with no animation.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import android.graphics.Bitmap;
import android.widget.ImageView;

class GroupCreateImageTarget extends SimpleTarget<Bitmap> {
    final GroupCreate activity;
    final ImageView imageView;

    GroupCreateImageTarget(GroupCreate activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
        imageView.setImageBitmap(resource);
    }
}
