/*
 * Dialog button handler that finishes the activity if one was given and does nothing on null.
 * RoomExitDialog attaches it to the single room-limit notice for type 0.
 */
package com.galmeto.kkplugin.room;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
    FinishOnClickListener(Activity activity) {
        this.activity = activity;
    }

    final Activity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity != null) {
            activity.finish();
        }
    }
}
