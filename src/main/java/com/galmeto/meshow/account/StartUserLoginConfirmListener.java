/*
 * Dialog confirm handler that passes the phone number captured at construction to
 * StartUserLogin.dial.
 */
package com.galmeto.meshow.account;

import android.content.DialogInterface;

class StartUserLoginConfirmListener implements DialogInterface.OnClickListener {
    final StartUserLogin login;
    /**
     * Set when the dialog is built, so the dialed number cannot change afterwards.
     */
    final String phoneNumber;

    StartUserLoginConfirmListener(StartUserLogin login, String phoneNumber) {this.login = login; this.phoneNumber = phoneNumber;}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        login.dial(phoneNumber);
    }
}
