/*
 * Glide target that receives a successfully decoded avatar bitmap and sets it on the
 * CircleImageView given when the target was built.
 */
package com.galmeto.kkcommon.room.redpackage;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galmeto.kkcommon.widget.CircleImageView;

class AvatarTarget extends SimpleTarget<Bitmap> {

    final RedPacketDetailAdapter adapter;
    final CircleImageView avatar;

    AvatarTarget(RedPacketDetailAdapter adapter, CircleImageView avatar) {
        super();
        this.adapter = adapter;
        this.avatar = avatar;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
        // Glide delivers the ready resource on the main thread, so the view can be updated
        // directly here.
        avatar.setImageBitmap(resource);
    }
}
