/*
 * Shows the phone field's delete button only while that field has focus and contains text, and
 * hides it otherwise.
 */
package com.galmeto.meshow.account;

import android.view.View;

class KkAccountFocusListener implements View.OnFocusChangeListener {
    final StartKKLogin login;

    KkAccountFocusListener(StartKKLogin login) {this.login = login;}

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (login.phoneEdit.getText().length() > 0) {
                if (!login.defaultState) {
                    login.deletePhoneButton.setVisibility(View.VISIBLE);
                    login.defaultState = false;
                }
                // When the dropdown button is gone, the delete button is given the login screen's
                // stored layoutParams.
                if(login.dropdownButton.getVisibility() == View.GONE)
                    login.deletePhoneButton.setLayoutParams(login.layoutParams);
            } else {
                login.deletePhoneButton.setVisibility(View.GONE);
            }
        } else {
            // Losing focus hides the button whatever the text.
            login.deletePhoneButton.setVisibility(View.GONE);
        }
    }
}
