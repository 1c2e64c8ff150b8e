/*
 * Runs when the phone account popup closes and, if the arrow icon exists, resets it to its
 * down-arrow drawable.
 */
package com.galmeto.meshow.account;

import android.widget.PopupWindow;

import com.tencent.tmgp.meshow.R;

class PhoneDropdownDismissListener implements PopupWindow.OnDismissListener {
    final StartPhoneLogin login;

    PhoneDropdownDismissListener(StartPhoneLogin login) {this.login = login;}

    @Override
    public void onDismiss() {
        if (login.arrowIcon != null)
            login.arrowIcon.setImageResource(R.drawable.kk_active_arrow_down);
    }
}
