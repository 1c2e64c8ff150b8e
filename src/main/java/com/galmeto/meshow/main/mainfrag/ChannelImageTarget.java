package com.galmeto.meshow.main.mainfrag;

import android.graphics.Bitmap;

/**
 * The loaded bitmap goes straight into the holder's image, whichever channel is bound to it now.
 */
class ChannelImageTarget extends com.a.a.h.b.g<Bitmap> {
    final ChannelGridAdapter adapter;
    final ChannelGridAdapter.ChannelViewHolder holder;

    ChannelImageTarget(ChannelGridAdapter adapter, ChannelGridAdapter.ChannelViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void a(Bitmap bitmap, com.a.a.h.a.c<? super Bitmap> glideAnimation) {
        holder.image.setImageBitmap(bitmap);
    }
}
