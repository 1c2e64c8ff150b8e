/*
 * Glide target for the dialog image: it sets the loaded bitmap, then shows the helper's dialog
 * only if the dialog exists and the shown flag is unset, setting the flag first so later loads do
 * not show it again.
 */
package com.galmeto.meshow.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galmeto.meshow.AppSettings;

class ImageLoadTarget extends SimpleTarget<Bitmap> {
    final FourYearDialogHelper parent;
    final ImageView imageView;

    ImageLoadTarget(FourYearDialogHelper fourYearDialogHelper, ImageView imageView1) {
        parent = fourYearDialogHelper;
        imageView = imageView1;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
        imageView.setImageBitmap(resource);
        if (parent.dialog != null && !AppSettings.getInstance().hasShowFourYearDialog()) {
            AppSettings.getInstance().setFourYearDialogShown(true);
            parent.dialog.show();
        }
    }
}
