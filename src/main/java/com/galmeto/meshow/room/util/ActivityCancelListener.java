/*
 * When a dialog is cancelled, logs "onCancel" under RoomUtils.logTag and finishes the Activity
 * held as this listener's context.
 */
package com.galmeto.meshow.room.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.galmeto.kkcommon.util.LogUtils2;

final class ActivityCancelListener implements DialogInterface.OnCancelListener {
    final Context context;

    ActivityCancelListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The cast below requires the stored context to be an Activity; any other Context type
        // makes the cancel throw ClassCastException.
        LogUtils2.verbose(RoomUtils.logTag, "onCancel");
        ((Activity) context).finish();
    }
}
