/*
 * Click handler that always dismisses the dialog, and finishes the Activity only when a non-empty
 * message was supplied. With a null or empty message the Activity stays open.
 */
package com.galmeto.meshow.room.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

final class FinishIfTextClickListener implements View.OnClickListener {

    final Dialog dialog;
    final Context context;
    final CharSequence message;

    FinishIfTextClickListener(Dialog dialog, Context context, CharSequence message) {
        this.dialog = dialog;
        this.context = context;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The cast runs before the message test, so the context must be an Activity even on clicks
        // that finish nothing.
        Activity activity = (Activity) context;
        if (!TextUtils.isEmpty(message)) {
            activity.finish();
        }
    }

}
