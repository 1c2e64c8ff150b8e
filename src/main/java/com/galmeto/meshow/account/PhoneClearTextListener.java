/*
 * Clear button handler that empties the phone number field on the phone login screen.
 */
package com.galmeto.meshow.account;

import android.view.View;

class PhoneClearTextListener implements View.OnClickListener {
    final StartPhoneLogin login;

    PhoneClearTextListener(StartPhoneLogin login) {this.login = login;}

    @Override
    public void onClick(View v) {
        login.phoneEdit.setText("");
    }
}
