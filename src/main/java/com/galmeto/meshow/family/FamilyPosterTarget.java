/*
 * Glide bitmap target for a family poster in FamilyInfoAdapter: once the bitmap is decoded it is
 * set directly on the ImageView captured at construction, without running the animation.
 */
package com.galmeto.meshow.family;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import android.graphics.Bitmap;
import android.widget.ImageView;

class FamilyPosterTarget extends SimpleTarget<Bitmap> {
    final FamilyInfoAdapter owner;
    final ImageView imageView;

    FamilyPosterTarget(final FamilyInfoAdapter adapter, final ImageView imageView) {
        owner = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        imageView.setImageBitmap(resource);
    }
}
