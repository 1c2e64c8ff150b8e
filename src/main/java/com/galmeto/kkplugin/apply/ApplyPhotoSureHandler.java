/*
 * Main-thread handler for the photo confirmation screen. Code 1 clears the upload note, code 2
 * shows the obj String as the note, and code 3 marks the screen to refresh on resume and moves on
 * to the next step. Other codes are ignored.
 */
package com.galmeto.kkplugin.apply;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

class ApplyPhotoSureHandler extends Handler
{
    final ApplyPhotoSureActivity activity;

    ApplyPhotoSureHandler(ApplyPhotoSureActivity activity)
    {
        this.activity = activity;
    }

    @Override
    @SuppressLint({"NewApi"})
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
            return;
        case 1:
            this.activity.uploadNote.setText("");
            return;
        case 2:
            this.activity.uploadNote.setText((String)message.obj);
            return;
        case 3:
        }
        this.activity.refreshOnResume = true;
        this.activity.goToNext();
    }
}
