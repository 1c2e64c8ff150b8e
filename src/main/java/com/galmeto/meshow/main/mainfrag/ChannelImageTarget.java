/*
 * A Glide target that puts a loaded channel icon into the image view of the cell holder it was
 * created for.
 */
package com.galmeto.meshow.main.mainfrag;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import android.graphics.Bitmap;

class ChannelImageTarget extends SimpleTarget<Bitmap> {
    final ChannelGridAdapter adapter;
    final ChannelGridAdapter.ChannelViewHolder holder;

    ChannelImageTarget(ChannelGridAdapter adapter, ChannelGridAdapter.ChannelViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * Only success is handled, so after a failed load the image keeps whatever was set before the
     * request.
     */
    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        holder.image.setImageBitmap(bitmap);
    }
}
