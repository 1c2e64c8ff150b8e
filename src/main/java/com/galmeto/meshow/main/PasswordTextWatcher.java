/*
 * Keeps the password dialog's next button and strength bar in step with the typed text after every
 * edit.
 */
package com.galmeto.meshow.main;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.galmeto.meshow.util.PasswordStrength;

class PasswordTextWatcher implements TextWatcher {
    PasswordTextWatcher(PasswordSetDialog owner) {
        this.owner = owner;
    }

    final PasswordSetDialog owner;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Enabled only for 6 to 16 characters: 5 disables, 6 and 16 enable, and 17 disables again.
        if (owner.passwordEdit.getText().length() < 6) {
            owner.nextButton.setEnabled(false);
        } else if (owner.passwordEdit.getText().length() > 16) {
            owner.nextButton.setEnabled(false);
        } else {
            owner.nextButton.setEnabled(true);
        }

        String password = s.toString();
        // Empty input sets strength -1; otherwise the value from PasswordStrength is used.
        if (TextUtils.isEmpty(password)) {
            owner.strengthLayout.setStrength((byte) -1);
        } else {
            // PasswordStrength computes the byte on each edit, and it is passed to the strength
            // bar unchanged.
            final byte strength = PasswordStrength.getStrength(password);
            owner.strengthLayout.setStrength(strength);
        }
    }
}
