/*
 * When the StartKKLogin popup window is dismissed, sets the dropdown button back to the down arrow
 * image, and skips this when the button is null.
 */
package com.galmeto.meshow.account;

import android.widget.PopupWindow;

import com.tencent.tmgp.meshow.R;

class LoginPopupDismissListener implements PopupWindow.OnDismissListener {
    final StartKKLogin mLogin;

    LoginPopupDismissListener(StartKKLogin mLogin) {
        this.mLogin = mLogin;
    }

    @Override
    public void onDismiss() {
        if (mLogin.dropdownButton != null) {
            mLogin.dropdownButton.setImageResource(R.drawable.kk_active_arrow_down);
        }

    }
}
