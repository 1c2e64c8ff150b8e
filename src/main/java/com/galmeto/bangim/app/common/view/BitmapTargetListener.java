/*
 * Glide target for the image preview screen: when the bitmap arrives it is stored on the activity,
 * the loading view is hidden and the bitmap is shown in the photo view.
 */
package com.galmeto.bangim.app.common.view;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import android.graphics.Bitmap;
import android.view.View;

class BitmapTargetListener extends SimpleTarget<Bitmap> {
    final BaseIMImagePreviewActivity activity;

    BitmapTargetListener(BaseIMImagePreviewActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
        // Kept on the activity so SaveImageLongClickListener can offer this bitmap in the save
        // menu later.
        activity.bitmap = bitmap;
        activity.loadingView.setVisibility(View.GONE);
        activity.photoView.setBitmap(bitmap);
        activity.photoView.setImageBitmap(bitmap);
    }
}
