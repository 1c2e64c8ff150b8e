/*
 * Worker-thread step after the use button is pressed. It transforms the captured bitmap, caches
 * the result as the banner when it is a new object, saves the original bitmap to the temp path as
 * JPEG at quality 60, then retries the upload.
 */
package com.galmeto.kkplugin.apply;

import android.graphics.Bitmap;

import com.galmeto.game.GamePreferences;
import com.galmeto.kkcommon.util.CommonUtils;

class UploadPhotoRunnable implements Runnable
{
    final ApplyPhotoSureClickListener listener;

    UploadPhotoRunnable(ApplyPhotoSureClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        Bitmap bitmap = this.listener.context.transformBitmap(this.listener.context.bitmap);
        // The comparison checks identity, so a transform that returns the same object leaves the
        // banner unset.
        if (this.listener.context.bitmap != bitmap)
            GamePreferences.getInstance().setBanner(bitmap);
        CommonUtils.saveBitmapToFile(this.listener.context.bitmap, this.listener.context.getTempPhotoPath(), Bitmap.CompressFormat.JPEG, 60);
        this.listener.context.retryUpload();
    }
}
