/*
 * A Glide target that takes a loaded bitmap and sets it straight on the held image view once
 * loading finishes.
 */
package com.galmeto.meshow.room.UI;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**This customised target will set loaded bitmap on a image view*/
    class AvatarImageTarget extends SimpleTarget<Bitmap> {
        /**
         * The member list adapter is kept here, but the load callback only uses the image view.
         */
        final com.galmeto.meshow.room.UI.MeShowRoomMemLayout.MemberAdapter adapter;
        final ImageView view;

        AvatarImageTarget(com.galmeto.meshow.room.UI.MeShowRoomMemLayout.MemberAdapter adapter, ImageView view) {
            this.adapter = adapter;
            this.view = view;
        }

        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
            view.setImageBitmap(resource);
        }
    }
