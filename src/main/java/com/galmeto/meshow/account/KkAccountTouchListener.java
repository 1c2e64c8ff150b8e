/*
 * On any touch of the phone field, marks the dropdown as not showing, reveals the delete button if
 * there is text, and shows the cursor.
 */
package com.galmeto.meshow.account;

import android.view.MotionEvent;
import android.view.View;

class KkAccountTouchListener implements View.OnTouchListener {
    final StartKKLogin login;

    KkAccountTouchListener(StartKKLogin login) {this.login = login;}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        login.dropdownShowing = false;
        if (login.phoneEdit.getText().length() > 0) {
            login.deletePhoneButton.setVisibility(View.VISIBLE);
        }
        login.phoneEdit.setCursorVisible(true);
        // Returning false leaves the event unconsumed so the field still handles focus and typing.
        return false;
    }
}
