/*
 * Shows a short toast for message code 1 on the information confirmation screen, using the
 * message's obj as the text; other codes are ignored.
 */
package com.galmeto.kkplugin.apply;

import android.os.Handler;
import android.os.Message;

import com.galmeto.kkcommon.util.CommonUtils;

class ApplyInfoSureHandler extends Handler
{
    final ApplyInfoSureActivity activity;

    ApplyInfoSureHandler(ApplyInfoSureActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
            return;
        case 1:
        }
        // obj must be a String here, or the cast throws.
        CommonUtils.showShortToast(this.activity.getApplicationContext(), (String)message.obj);
    }
}
