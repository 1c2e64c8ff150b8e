/*
 * Retry handler for UserLogin: shows loading, then registers again through qqLoginInfo for
 * loginType 1 or wxLoginInfo for 20.
 */
package com.galmeto.meshow.account;

import android.content.DialogInterface;

class UserLoginRetryListener implements DialogInterface.OnClickListener {
    final UserLogin login;

    UserLoginRetryListener(UserLogin login) {this.login = login;}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        login.showLoading();
        // Any other loginType, including 0, leaves only the loading view shown.
        if (login.loginType != 0) {
            if (login.loginType == 1) {
                login.qqLoginInfo.register(login);
            } else if (login.loginType == 20) {
                login.wxLoginInfo.register(login);
            }
        }
    }
}
