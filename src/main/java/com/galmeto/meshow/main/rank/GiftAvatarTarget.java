/*
 * Glide target that puts a loaded avatar bitmap into a circular image view for a row of the gift
 * detail list.
 */
package com.galmeto.meshow.main.rank;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import android.graphics.Bitmap;

import com.galmeto.kkcommon.widget.CircleImageView;

class GiftAvatarTarget extends SimpleTarget<Bitmap> {
    final RankGiftDetailActivity.RankGiftAdapter holder;
    final CircleImageView  avatar;

    GiftAvatarTarget(RankGiftDetailActivity.RankGiftAdapter holder, CircleImageView avatar) {
        this.holder = holder;
        this.avatar = avatar;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
        // Glide calls this once the bitmap is decoded; the bitmap is set directly and no
        // transition animation is applied.
        avatar.setImageBitmap(resource);
    }

}
