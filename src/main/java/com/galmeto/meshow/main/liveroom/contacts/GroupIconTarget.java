/*
 * Glide bitmap target that sets a successfully loaded group icon on the ImageView it was built
 * with. GroupListAdapter creates a new one on every row bind, so it always points at that row's
 * icon view.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class GroupIconTarget extends SimpleTarget<Bitmap> {
    final GroupListAdapter adapter;
    final ImageView imageView;
    GroupIconTarget(GroupListAdapter adapter,ImageView imageView){
        this.adapter=adapter;
        this.imageView=imageView;
    }
    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        imageView.setImageBitmap(resource);
    }
}
