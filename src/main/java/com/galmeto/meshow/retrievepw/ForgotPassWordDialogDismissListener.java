/*
 * Dialog button listener whose only action is dismissing the dialog, so ForgotPassWordActivity
 * stays open and the typed number is kept.
 */
package com.galmeto.meshow.retrievepw;

import android.content.DialogInterface;

/**
 * "Next time": only closes the dialog.
 */
class ForgotPassWordDialogDismissListener implements DialogInterface.OnClickListener {
    final ForgotPassWordActivity activity;

    ForgotPassWordDialogDismissListener(ForgotPassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
