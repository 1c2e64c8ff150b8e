/*
 * Click handler for the left button of the common exit dialog. It always dismisses the dialog,
 * then finishes the context as an Activity only when the stored message text is non-empty.
 */
package com.galmeto.kkplugin.room;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

final class ExitIfMessageListener implements View.OnClickListener {
    final Dialog dialog;
    final Context context;
    final CharSequence message;

    ExitIfMessageListener(Dialog dialog, Context context, CharSequence msg) {
        this.dialog = dialog;
        this.context = context;
        this.message = msg;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        Activity activity = (Activity) context;

        // The message is the forceCancelUrl from the force-exit bundle; null or "" leaves the
        // activity open after the dismiss.
        if (!TextUtils.isEmpty(message)) {
            activity.finish();
        }
    }
}
