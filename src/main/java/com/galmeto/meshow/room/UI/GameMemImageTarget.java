package com.galmeto.meshow.room.UI;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Image load target that puts the loaded bitmap straight into the given ImageView when the load
 * callback fires.
 */
class GameMemImageTarget extends com.a.a.h.b.g<Bitmap> {

    final GameRoomMemLayout.MemberAdapter holder;
    final ImageView imageView;

    GameMemImageTarget(GameRoomMemLayout.MemberAdapter holder, ImageView imageView) {
        this.holder = holder;
        this.imageView = imageView;
    }

    @Override
    public void a(Bitmap bitmap, com.a.a.h.a.c<? super Bitmap> transition) {
        imageView.setImageBitmap(bitmap);
    }
}
