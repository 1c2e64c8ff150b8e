/*
 * Main-thread handler for the identity scan screen that acts only on message code 2. It closes the
 * uploading dialog and opens the identity confirmation screen, passing the activity's available
 * height under key.image.height.
 */
package com.galmeto.kkplugin.apply;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.galmeto.kkplugin.R;

class ApplyIdentityScanHandler extends Handler
{
    final ApplyIdentityScanActivity activity;

    ApplyIdentityScanHandler(ApplyIdentityScanActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message message)
    {
        switch (message.what)
        {
        default:
            // Codes other than 2 are dropped without any action.
            return;
        case 2:
        }
        this.activity.dismissUploadingDialog();
        Intent intent = new Intent(this.activity, ApplyIdentitySureActivity.class);
        intent.putExtra("key.image.height", this.activity.getAvailableHeight());
        this.activity.startActivity(intent);
        this.activity.overridePendingTransition(R.anim.kk_activity_down_to_up, R.anim.kk_activity_in_no_anim);
    }
}
