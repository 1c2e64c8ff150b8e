/*
 * Login button handler whose only action is calling submitLogin on StartPhoneLogin.
 */
package com.galmeto.meshow.account;

import android.view.View;

class PhoneLoginClickListener implements View.OnClickListener {
    final StartPhoneLogin login;

    PhoneLoginClickListener(StartPhoneLogin login) {this.login = login;}

    @Override
    public void onClick(View v) {
        login.submitLogin();
    }
}
