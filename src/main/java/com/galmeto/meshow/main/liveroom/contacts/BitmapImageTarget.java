package com.galmeto.meshow.main.liveroom.contacts;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Glide-style target bound to the view given at construction.
 */
class BitmapImageTarget extends com.a.a.h.b.g<Bitmap> {
    final GroupCard card;
    final ImageView imageView;

    BitmapImageTarget(GroupCard card, ImageView imageView) {
        this.card = card;
        this.imageView = imageView;
    }

    // Shows the loaded bitmap in the target view.
    @Override
    public void a(Bitmap bitmap, com.a.a.h.a.c<? super Bitmap> transition) {
        imageView.setImageBitmap(bitmap);
    }
}
