/*
 * Forwards every finished edit of the code field to StartPhoneLogin.updateLoginButton, which
 * decides the button state; the watcher keeps no state of its own.
 */
package com.galmeto.meshow.account;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the SMS code field of the phone login: the login button follows the code and number.
 */
class PhoneLoginCodeWatcher implements TextWatcher {
    final StartPhoneLogin login;

    PhoneLoginCodeWatcher(StartPhoneLogin login) {
        this.login = login;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every kind of change, including deletions and pastes, so the button is
        // checked again whatever edit happened.
        login.updateLoginButton();
    }
}
