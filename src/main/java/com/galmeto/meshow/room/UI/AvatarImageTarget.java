package com.galmeto.meshow.room.UI;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.a.a.h.a.c;
import com.a.a.h.b.g;

/**This customised target will set loaded bitmap on a image view*/
    class AvatarImageTarget extends g<Bitmap> {
        /**
         * Image loader target that puts the loaded bitmap on the given ImageView.
         */
        final com.galmeto.meshow.room.UI.MeShowRoomMemLayout.MemberAdapter adapter;
        final ImageView view;

        AvatarImageTarget(com.galmeto.meshow.room.UI.MeShowRoomMemLayout.MemberAdapter adapter, ImageView view) {
            this.adapter = adapter;
            this.view = view;
        }

        @Override
        public void a(Bitmap resource, c<? super Bitmap> transition) {
            // The transition argument is ignored; the bitmap is set directly.
            view.setImageBitmap(resource);
        }
    }
