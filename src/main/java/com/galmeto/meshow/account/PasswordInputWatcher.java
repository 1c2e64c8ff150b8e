/*
 * Watches the verify code field of StartKKLogin: each edit sets useSavedAccount, shows or hides
 * the delete and visibility buttons, records a report bit and decides again whether the login
 * button is enabled.
 */
package com.galmeto.meshow.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.galmeto.kkcommon.util.LogUtils2;

class PasswordInputWatcher implements TextWatcher {
    final StartKKLogin mLogin;

    PasswordInputWatcher(StartKKLogin mLogin) {
        this.mLogin = mLogin;
    }

    @Override
    public void afterTextChanged(Editable s) {

        mLogin.useSavedAccount = true;

        // An empty field hides the delete button and shows the visibility icon; a non-empty one
        // shows the delete button only while the field has focus.
        if (mLogin.verifyCodeEdit.getText().length() <= 0) {
            mLogin.deletePwdButton.setVisibility(View.GONE);
            mLogin.showPasswordIcon.setVisibility(View.VISIBLE);
        } else {
            if (mLogin.verifyCodeEdit.hasFocus())
                mLogin.deletePwdButton.setVisibility(View.VISIBLE);
            // Bit 0x2 marks that this field has held text; PhoneInputWatcher sets 0x1 for the
            // phone field, so the two bits stay apart.
            mLogin.reportFlags |= 0x2;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        LogUtils2.debug("TAG", "[TextWatcher][onTextChanged]" + s);

        // With accountType -4 the phone field must hold exactly 11 characters, so 10 or 12 keep
        // login disabled; any other type only needs both fields non-empty.
        if (mLogin.accountType == -4) {
            if (mLogin.phoneEdit.getText().length() == 11 && mLogin.verifyCodeEdit.getText().length() > 0) {
                mLogin.loginButton.setEnabled(true);
            } else {
                mLogin.loginButton.setEnabled(false);
            }
        } else {
            if (mLogin.phoneEdit.getText().length() > 0 && mLogin.verifyCodeEdit.getText().length() > 0) {
                mLogin.loginButton.setEnabled(true);
            } else {
                mLogin.loginButton.setEnabled(false);
            }
        }
    }
}
