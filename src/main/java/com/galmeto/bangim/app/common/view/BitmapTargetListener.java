package com.galmeto.bangim.app.common.view;

import android.graphics.Bitmap;
import android.view.View;

/**
 * When the bitmap arrives, it stores it for the save menu, hides the loading view and shows the
 * image.
 */
class BitmapTargetListener extends com.a.a.h.b.g<Bitmap> {
    final BaseIMImagePreviewActivity activity;

    BitmapTargetListener(BaseIMImagePreviewActivity activity) {
        this.activity = activity;
    }


    @Override
    public void a(Bitmap bitmap, com.a.a.h.a.c<? super Bitmap> transition) {
        // The bitmap is stored before it is shown, so a later long press saves this image.
        activity.bitmap = bitmap;
        activity.loadingView.setVisibility(View.GONE);
        activity.photoView.setBitmap(bitmap);
        activity.photoView.setImageBitmap(bitmap);
    }
}
