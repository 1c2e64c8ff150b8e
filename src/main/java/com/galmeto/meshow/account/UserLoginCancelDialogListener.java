/*
 * Dialog button handler for UserLogin whose only action is dismissing the dialog.
 */
package com.galmeto.meshow.account;

import android.content.DialogInterface;

class UserLoginCancelDialogListener implements DialogInterface.OnClickListener {
    final UserLogin login;

    UserLoginCancelDialogListener(UserLogin login) {this.login = login;}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
