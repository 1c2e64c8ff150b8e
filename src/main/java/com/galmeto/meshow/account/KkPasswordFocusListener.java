/*
 * Toggles the password field's delete button and forgot-password link on focus changes, depending
 * on whether the field is empty.
 */
package com.galmeto.meshow.account;

import android.view.View;

class KkPasswordFocusListener implements View.OnFocusChangeListener {
    final StartKKLogin login;

    KkPasswordFocusListener(StartKKLogin login) {this.login = login;}

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // With text present, the delete button replaces the forgot-password link.
            if (login.verifyCodeEdit.getText().length() > 0) {
                login.deletePwdButton.setVisibility(View.VISIBLE);
                login.forgetPwdLink.setVisibility(View.GONE);
            } else {
                login.deletePwdButton.setVisibility(View.GONE);
                login.showPasswordIcon.setVisibility(View.VISIBLE);
                login.forgetPwdLink.setVisibility(View.VISIBLE);
            }
        } else {
            // On blur only the delete button is hidden; the link and show-password icon keep their
            // last state.
            login.deletePwdButton.setVisibility(View.GONE);
        }
    }
}
