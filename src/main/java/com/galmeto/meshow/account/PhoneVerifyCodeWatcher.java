/*
 * Enables the next button of PhoneUnregisterVerify only while the code field holds exactly six
 * characters.
 */
package com.galmeto.meshow.account;

import android.text.Editable;
import android.text.TextWatcher;

class PhoneVerifyCodeWatcher implements TextWatcher {
    final PhoneUnregisterVerify mVerify;

    PhoneVerifyCodeWatcher(PhoneUnregisterVerify mVerify) {
        this.mVerify = mVerify;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The check runs after every edit, so going to 5 or 7 characters disables the button again
        // and pasting a 6 character value enables it in one step.
        if (s.length() == 6) {
            mVerify.nextButton.setEnabled(true);
        } else {
            mVerify.nextButton.setEnabled(false);
        }

    }
}
