/*
 * Empties the phone number field of the phone registration screen when its clear button is
 * clicked.
 */
package com.galmeto.meshow.account;

import android.view.View;

class ClearPhoneClickListener implements View.OnClickListener {
    final PhoneRegisterActivity owner;

    ClearPhoneClickListener(PhoneRegisterActivity phoneRegisterActivity) {
        owner = phoneRegisterActivity;
    }

    @Override
    public void onClick(View v) {
        owner.phoneInput.setText("");
    }
}
