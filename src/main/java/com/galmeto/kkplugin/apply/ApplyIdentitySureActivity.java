/*
 * Confirms the scanned identity photo through the base class's hooks. The captured bitmap is read
 * from the GamePreferences banner and rotated 90 degrees counter-clockwise for display. A URL
 * passed to submitPhotoUrl is saved as the identity photo URL, and goToNext opens
 * ApplyInfoSureActivity.
 */
package com.galmeto.kkplugin.apply;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.galmeto.game.GamePreferences;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkplugin.R;

public class ApplyIdentitySureActivity extends ApplyPhotoSureActivity {
    @Override
    protected String getTempPhotoPath() {
        return AppStorage.pictureDir + "tempApplyIdentity.jpeg";
    }

    @Override
    protected void submitPhotoUrl(String url) {
        GamePreferences.getInstance().setIdentityPhotoUrl(url);
    }

    @Override
    protected void recycleBitmap() {
        // The image view is cleared before recycling so it never draws a recycled bitmap. The
        // banner, real name and ID number kept in GamePreferences are then reset as well.
        previewImage.setImageDrawable(null);
        bitmap.recycle();
        GamePreferences.getInstance().setBanner(null);
        GamePreferences.getInstance().setRealName("");
        GamePreferences.getInstance().setIdCardNumber("");
    }

    @Override
    protected void goToNext() {
        LogUtils2.debug("ApplyIdentitySure", "goToNext");
        Intent intent = new Intent(this, ApplyInfoSureActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.kk_activity_down_to_up, R.anim.kk_activity_in_no_anim);
    }

    @Override
    protected Bitmap getCapturedBitmap() {
        return GamePreferences.getInstance().getBanner();
    }

    @Override
    protected Bitmap transformBitmap(Bitmap bitmap){
        Bitmap OK_bitmap = null;
        try{
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            Matrix matrix = new Matrix();

            matrix.postRotate(-90);

            // If createBitmap throws, the stack trace is printed and the original bitmap is
            // returned unrotated.
            OK_bitmap = Bitmap. createBitmap(bitmap, 0, 0, width, height, matrix, true);
        } catch (Exception e){

            e.printStackTrace();

            if(OK_bitmap != null && !OK_bitmap.isRecycled()){

                OK_bitmap.recycle();

                OK_bitmap = null;

            }

        }

        return OK_bitmap != null ? OK_bitmap : bitmap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The bitmap is recycled here only when it is a separate object from the stored banner,
        // such as the rotated copy. When it is the banner itself, it is left alone.
        if (getCapturedBitmap() != bitmap) {
            bitmap.recycle();
        }
    }

    @Override
    protected void trackUploadEvent() {
        com.e.a.f.a(this, "stream_identify_uploadpic2");
    }
}
