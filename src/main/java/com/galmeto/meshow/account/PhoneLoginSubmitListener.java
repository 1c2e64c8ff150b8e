/*
 * Click handler whose only action is toggleDropdown on StartPhoneLogin, not submitLogin.
 */
package com.galmeto.meshow.account;

import android.view.View;

class PhoneLoginSubmitListener implements View.OnClickListener {
    final StartPhoneLogin login;

    PhoneLoginSubmitListener(StartPhoneLogin login) {this.login = login;}

    @Override
    public void onClick(View v) {
        login.toggleDropdown();
    }
}
