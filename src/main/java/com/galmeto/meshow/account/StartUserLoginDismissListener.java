/*
 * Dialog button handler for StartUserLogin whose only effect is dismissing the dialog it belongs
 * to.
 */
package com.galmeto.meshow.account;

import android.content.DialogInterface;

class StartUserLoginDismissListener implements DialogInterface.OnClickListener {
    final StartUserLogin login;

    StartUserLoginDismissListener(StartUserLogin login) {this.login = login;}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
