/*
 * Dialog button handler that dismisses the dialog whose button was pressed, in the same way for
 * every button index it receives.
 */
package com.galmeto.meshow.account;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final StartKKLogin mLogin;

    CancelDialogClickListener(StartKKLogin mLogin) {
        this.mLogin = mLogin;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
