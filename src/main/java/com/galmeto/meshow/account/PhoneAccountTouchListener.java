/*
 * Touch handler for the phone field on StartPhoneLogin: marks the dropdown as not showing, shows
 * the delete button when there is text, and restores the cursor.
 */
package com.galmeto.meshow.account;

import android.view.MotionEvent;
import android.view.View;

class PhoneAccountTouchListener implements View.OnTouchListener {
    final StartPhoneLogin login;

    PhoneAccountTouchListener(StartPhoneLogin login) {this.login = login;}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        login.dropdownShowing = false;
        if (login.phoneEdit.getText().length() > 0) {
            login.deletePhoneButton.setVisibility(View.VISIBLE);
        }
        login.phoneEdit.setCursorVisible(true);
        // False keeps the touch unconsumed so normal editing proceeds.
        return false;
    }
}
