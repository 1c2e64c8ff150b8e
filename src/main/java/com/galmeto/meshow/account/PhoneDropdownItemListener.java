/*
 * Row tap handler for the phone dropdown: puts the chosen account into the phone field and closes
 * the popup if it exists.
 */
package com.galmeto.meshow.account;

import android.view.View;


class PhoneDropdownItemListener implements View.OnClickListener {
    final PhoneAccountDropdownAdapter adapter;
    final int position;

    PhoneDropdownItemListener(PhoneAccountDropdownAdapter adapter, int position) {this.adapter = adapter; this.position = position;}

    @Override
    public void onClick(View arg0) {
        adapter.login.phoneEdit.setText(adapter.login.savedAccounts.get(position).first);
        // The cursor is hidden after a selection; PhoneAccountTouchListener shows it again on the
        // next touch.
        adapter.login.phoneEdit.setCursorVisible(false);
        if (adapter.login.dropdownPopup != null) {
            adapter.login.dropdownPopup.dismiss();
        }
    }
}
