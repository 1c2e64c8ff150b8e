/*
 * Glide target that puts a loaded bitmap straight into one ImageView, for use by
 * GroupSearch.RecommendAdapter.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 图片加载回调
 */

class GlideBitmapTarget extends SimpleTarget<Bitmap> {

    final GroupSearch.RecommendAdapter owner;
    final ImageView imageView;

    GlideBitmapTarget(GroupSearch.RecommendAdapter owner, ImageView view) {
        this.owner = owner;
        this.imageView =view;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
        // There is no resizing or animation: the bitmap is shown as delivered and the transition
        // argument is ignored.
        imageView.setImageBitmap(resource);
    }
}
