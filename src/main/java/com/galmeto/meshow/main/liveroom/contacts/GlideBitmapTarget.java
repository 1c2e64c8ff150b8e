package com.galmeto.meshow.main.liveroom.contacts;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 图片加载回调
 */

class GlideBitmapTarget extends com.a.a.h.b.g<Bitmap> {

    final GroupSearch.RecommendAdapter owner;
    final ImageView imageView;

    GlideBitmapTarget(GroupSearch.RecommendAdapter owner, ImageView view) {
        this.owner = owner;
        this.imageView =view;
    }

    /**
     * Shows the loaded bitmap directly in the target ImageView.
     */
    @Override
    public void a(Bitmap resource, com.a.a.h.a.c<? super Bitmap> transition) {
        imageView.setImageBitmap(resource);
    }
}
