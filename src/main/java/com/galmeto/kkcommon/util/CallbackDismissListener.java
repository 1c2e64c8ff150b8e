/*
 * Dialog button handler that dismisses the dialog and then runs an optional action callback; with
 * a null callback it only dismisses.
 */
package com.galmeto.kkcommon.util;

import android.content.DialogInterface;

final class CallbackDismissListener implements DialogInterface.OnClickListener {

    final CommonUtils.ActionCallback callback;

    CallbackDismissListener(CommonUtils.ActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (null != callback) {
            callback.onAction();
        }
    }
}
