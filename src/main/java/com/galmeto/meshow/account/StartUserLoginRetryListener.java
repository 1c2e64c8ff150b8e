/*
 * Retry handler for StartUserLogin: shows loading, then restarts registration through the login
 * data that matches loginType.
 */
package com.galmeto.meshow.account;

import android.content.DialogInterface;

class StartUserLoginRetryListener implements DialogInterface.OnClickListener {
    final StartUserLogin login;

    StartUserLoginRetryListener(StartUserLogin login) {this.login = login;}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        login.showLoading();
        // Only loginType 1 and 20 restart anything; for 0 or any other value, the loading view is
        // shown and no request is made.
        if (login.loginType != 0) {
            if (login.loginType == 1) {
                login.qqLoginData.register(login);
            } else if (login.loginType == 20) {
                login.wxLoginData.register(login);
            }
        }
    }
}
