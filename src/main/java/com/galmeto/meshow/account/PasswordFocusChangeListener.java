/*
 * Shows the password field's clear button only while that field has focus and holds text, and
 * hides it otherwise; both views belong to the registration screen.
 */
package com.galmeto.meshow.account;

import android.view.View;

class PasswordFocusChangeListener implements View.OnFocusChangeListener {
    final UserRegister owner;

    PasswordFocusChangeListener(UserRegister userRegister) {
        owner = userRegister;
    }

	@Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus always hides the button, even when the field still holds text.
        if (hasFocus) {
            if (owner.mPasswordInput.getText().length() > 0) {
            	owner.mDeletePasswordButton.setVisibility(View.VISIBLE);
            } else {
            	owner.mDeletePasswordButton.setVisibility(View.GONE);
            }
        } else {
        	owner.mDeletePasswordButton.setVisibility(View.GONE);
        }
    }
}
