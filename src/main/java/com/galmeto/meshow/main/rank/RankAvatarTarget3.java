package com.galmeto.meshow.main.rank;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Image target for small avatars on prefixed rows; puts the loaded bitmap straight into the given
 * view.
 */
class RankAvatarTarget3 extends com.a.a.h.b.g<Bitmap> {
    final RankAdapter adapter;
    final ImageView imageView;

    RankAvatarTarget3(RankAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void a(Bitmap resource, com.a.a.h.a.c<? super Bitmap> transition) {
        imageView.setImageBitmap(resource);
    }
}
