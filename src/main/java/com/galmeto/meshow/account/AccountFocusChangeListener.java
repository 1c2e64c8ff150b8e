/*
 * Shows the account field's clear button only while that field has focus and holds text, and hides
 * it otherwise; both views belong to the owning registration screen.
 */
package com.galmeto.meshow.account;

import android.view.View;

class AccountFocusChangeListener implements View.OnFocusChangeListener {
    final UserRegister owner;

    AccountFocusChangeListener(UserRegister userRegister) {
        owner = userRegister;
    }

	@Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus always hides the button, even when the field still holds text.
        if (hasFocus) {
            if (owner.mAccountInput.getText().length() > 0) {
                owner.mDeleteAccountButton.setVisibility(View.VISIBLE);
            } else {
                owner.mDeleteAccountButton.setVisibility(View.GONE);
            }
        } else {
            owner.mDeleteAccountButton.setVisibility(View.GONE);
        }
    }
}
