/*
 * Dialog button handler that calls submitLogin on StartKKLogin and then showLoading, so the login
 * is already started when the loading indicator appears.
 */
package com.galmeto.meshow.account;

import android.content.DialogInterface;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    final StartKKLogin mLogin;

    ConfirmDialogClickListener(StartKKLogin mLogin) {
        this.mLogin = mLogin;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        mLogin.submitLogin();

        mLogin.showLoading();
    }
}
