package com.galmeto.kkcommon.room.redpackage;

import android.graphics.Bitmap;

import com.a.a.h.a.c;
import com.a.a.h.b.g;
import com.galmeto.kkcommon.widget.CircleImageView;

/**
 * Sets the loaded bitmap straight on the avatar view captured when the load started.
 */
class AvatarTarget extends g<Bitmap> {

    final RedPacketDetailAdapter adapter;
    final CircleImageView avatar;

    /**
     * The adapter reference is kept but not used by this target.
     */
    AvatarTarget(RedPacketDetailAdapter adapter, CircleImageView avatar) {
        super();
        this.adapter = adapter;
        this.avatar = avatar;
    }

    @Override
    public void a(Bitmap resource, c<? super Bitmap> transition) {
        avatar.setImageBitmap(resource);
    }
}
