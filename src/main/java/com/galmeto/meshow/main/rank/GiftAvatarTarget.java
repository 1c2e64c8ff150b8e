package com.galmeto.meshow.main.rank;

import android.graphics.Bitmap;

import com.galmeto.kkcommon.widget.CircleImageView;

/**
 * Puts a loaded avatar bitmap into the gift row's circle view; the loader's placeholder stays
 * until this runs.
 */
class GiftAvatarTarget extends com.a.a.h.b.g<Bitmap> {
    final RankGiftDetailActivity.RankGiftAdapter holder;
    final CircleImageView  avatar;

    GiftAvatarTarget(RankGiftDetailActivity.RankGiftAdapter holder, CircleImageView avatar) {
        this.holder = holder;
        this.avatar = avatar;
    }

    @Override
    public void a(Bitmap resource, com.a.a.h.a.c<? super Bitmap> transition) {
        avatar.setImageBitmap(resource);
    }

}
