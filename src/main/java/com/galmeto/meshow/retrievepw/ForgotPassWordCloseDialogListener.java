/*
 * Dialog button listener that dismisses the dialog and then finishes ForgotPassWordActivity, so
 * the recovery screen leaves together with the limit notice.
 */
package com.galmeto.meshow.retrievepw;

import android.content.DialogInterface;

/**
 * "Got it" on the count-limit dialog: closes the dialog and the screen.
 */
class ForgotPassWordCloseDialogListener implements DialogInterface.OnClickListener {
    final ForgotPassWordActivity activity;

    ForgotPassWordCloseDialogListener(ForgotPassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
