/*
 * Confirm handler that deletes the account named at dialog construction by calling
 * UserLogin.deleteAccount.
 */
package com.galmeto.meshow.account;

import android.content.DialogInterface;

class UserLoginDeleteConfirmListener implements DialogInterface.OnClickListener {
    final UserLogin login;
    /**
     * Set when the dialog is built, so it names the account the dialog asked about.
     */
    final String username;

    UserLoginDeleteConfirmListener(UserLogin login, String username) {this.login = login; this.username = username;}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        login.deleteAccount(username);
    }
}
