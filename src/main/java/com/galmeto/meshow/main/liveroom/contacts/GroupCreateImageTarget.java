package com.galmeto.meshow.main.liveroom.contacts;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Image-load callback that puts the loaded bitmap into the given view.
 */
class GroupCreateImageTarget extends com.a.a.h.b.g<Bitmap> {
    final GroupCreate activity;
    final ImageView imageView;

    GroupCreateImageTarget(GroupCreate activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void a(Bitmap resource, com.a.a.h.a.c<? super Bitmap> transition) {
        imageView.setImageBitmap(resource);
    }
}
