/*
 * Enables the nickname dialog's submit button only while the field holds at least three
 * characters.
 */
package com.galmeto.meshow.main;

import android.text.Editable;
import android.text.TextWatcher;

class NicknameTextWatcher implements TextWatcher {
    NicknameTextWatcher(NicknameDialog owner) {
        this.owner = owner;
    }

    final NicknameDialog owner;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Length counts raw characters, spaces included: "ab" leaves the button disabled and "abc"
        // enables it. The empty branch gives the same result as the short one.
        if (owner.usernameEdit.getText().length() == 0) {
            owner.submitButton.setEnabled(false);
        } else if (owner.usernameEdit.getText().length() < 3) {
            owner.submitButton.setEnabled(false);
        } else {
            owner.submitButton.setEnabled(true);
        }
    }
}
