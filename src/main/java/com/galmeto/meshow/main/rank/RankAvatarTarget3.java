/*
 * Glide target that sets a loaded avatar bitmap on the given image view. RankAdapter uses it for
 * small avatars loaded with the prefix.
 */
package com.galmeto.meshow.main.rank;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import android.graphics.Bitmap;
import android.widget.ImageView;

class RankAvatarTarget3 extends SimpleTarget<Bitmap> {
    final RankAdapter adapter;
    final ImageView imageView;

    RankAvatarTarget3(RankAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
        // Runs when the bitmap is ready and sets it directly, without applying the transition.
        imageView.setImageBitmap(resource);
    }
}
