/*
 * Click handler that calls openRegister on the StartKKLogin screen it was built with, whatever
 * view was tapped.
 */
package com.galmeto.meshow.account;

import android.view.View;

class LoginMoreClickListener implements View.OnClickListener {
    final StartKKLogin mLogin;

    LoginMoreClickListener(StartKKLogin mLogin) {
        this.mLogin = mLogin;
    }

    @Override
    public void onClick(View v) {
        mLogin.openRegister();
    }
}
