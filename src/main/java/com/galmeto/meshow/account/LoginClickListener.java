/*
 * Click handler that calls openForgotPassword on the StartKKLogin screen it was built with,
 * whatever view was tapped.
 */
package com.galmeto.meshow.account;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
    final StartKKLogin mLogin;

    LoginClickListener(StartKKLogin mLogin) {
        this.mLogin = mLogin;
    }

    @Override
    public void onClick(View v) {
        mLogin.openForgotPassword();
    }
}
