/*
 * Main-thread handler for the photo capture screen. Both handled codes first close the uploading
 * dialog; every other code is ignored.
 */
package com.galmeto.kkplugin.apply;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galmeto.kkplugin.R;

class ApplyPhotoHandler extends Handler
{
    final ApplyPhotoActivity activity;

    ApplyPhotoHandler(ApplyPhotoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message message)
    {
        switch (message.what)
        {
        // Code 1 signals failure, and its obj text is shown as a long toast.
        case 1:
            this.activity.dismissUploadingDialog();
            // obj must be a String.
            Toast.makeText(this.activity.getApplicationContext(), (String)message.obj, Toast.LENGTH_LONG).show();
            break;
        case 2:
        {
            this.activity.dismissUploadingDialog();
            Intent intent = new Intent(this.activity, ApplyPhotoSureActivity.class);
            // The preview height goes to the next screen as key.image.height, or 0 when the camera
            // helper was never created, so a missing helper cannot throw here.
            intent.putExtra("key.image.height", this.activity.cameraHelper == null ? 0 : this.activity.cameraHelper.getPreviewHeight());
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(R.anim.kk_activity_down_to_up, R.anim.kk_activity_in_no_anim);
            break;
        }
        default:
            break;
        }
    }
}
