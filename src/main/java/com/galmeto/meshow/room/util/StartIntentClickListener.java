/*
 * Click handler that dismisses the dialog, logs the intent and request code, and starts the intent
 * for a result from the stored context.
 */
package com.galmeto.meshow.room.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galmeto.kkcommon.util.LogUtils2;

final class StartIntentClickListener implements View.OnClickListener {

    final Dialog dialog;
    final Intent intent;
    final int requestCode;
    final Context context;

    StartIntentClickListener(Dialog dialog, Intent intent, int requestCode, Context context) {
        this.dialog = dialog;
        this.intent = intent;
        this.requestCode = requestCode;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        LogUtils2.verbose(RoomUtils.logTag, "okIntent:" + intent);
        LogUtils2.verbose(RoomUtils.logTag, "reqCode:" + requestCode);
        // A null intent only closes the dialog. Otherwise the context must be an Activity, and its
        // onActivityResult later receives requestCode.
        if (intent != null) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

}
