/*
 * Dialog button handler for StartUserLogin that just dismisses the dialog, taking no other action.
 */
package com.galmeto.meshow.account;

import android.content.DialogInterface;

class StartUserLoginCancelDialogListener implements DialogInterface.OnClickListener {
    final StartUserLogin login;

    StartUserLoginCancelDialogListener(StartUserLogin login) {this.login = login;}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
