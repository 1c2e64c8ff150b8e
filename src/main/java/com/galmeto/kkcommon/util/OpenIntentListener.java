/*
 * Dialog button handler that dismisses the dialog, calls TaskManager.cancelFirst with the
 * BaseKKRoom key, starts the stored intent, and then runs the optional callback.
 */
package com.galmeto.kkcommon.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.galmeto.kkcommon.callback.TaskManager;

final class OpenIntentListener implements DialogInterface.OnClickListener {

    final Context context;
    final Intent intent;
    final CommonUtils.ActionCallback callback;

    OpenIntentListener(Context context, Intent intent, CommonUtils.ActionCallback callback) {
        this.context = context;
        this.intent = intent;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        TaskManager.getInstance().cancelFirst("BaseKKRoom");
        CommonUtils.startIntent(context, intent);
        // The callback runs only after the intent has been started.
        if (null != callback) {
            callback.onAction();
        }
    }
}
