package com.galmeto.meshow.family;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Image load target that puts the decoded avatar bitmap straight into the given view.
 */
class FamilyAvatarTarget extends com.a.a.h.b.g<Bitmap> {
    final FamilyInfoAdapter owner;
    final ImageView imageView;

    FamilyAvatarTarget(final FamilyInfoAdapter adapter, final ImageView imageView) {
        owner = adapter;
        this.imageView = imageView;
    }


    @Override
    public void a(Bitmap resource, com.a.a.h.a.c<? super Bitmap> glideAnimation) {
        imageView.setImageBitmap(resource);
    }
}
