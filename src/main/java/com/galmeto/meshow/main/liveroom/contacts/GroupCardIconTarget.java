package com.galmeto.meshow.main.liveroom.contacts;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Image-load callback that sets the loaded bitmap on the given view; the card reference is kept
 * but unused here.
 */
class GroupCardIconTarget extends com.a.a.h.b.g<Bitmap> {
    final GroupCard card;
    final ImageView imageView;

    GroupCardIconTarget(GroupCard card, ImageView imageView) {
        this.card = card;
        this.imageView = imageView;
    }

    @Override
    public void a(Bitmap bitmap, com.a.a.h.a.c<? super Bitmap> transition) {
        imageView.setImageBitmap(bitmap);
    }
}
