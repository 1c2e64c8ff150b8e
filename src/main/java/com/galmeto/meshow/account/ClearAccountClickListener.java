/*
 * Click handler that empties both the phone field and the verify code field of StartKKLogin, then
 * puts focus back on the phone field so the next keystrokes land there.
 */
package com.galmeto.meshow.account;

import android.view.View;

class ClearAccountClickListener implements View.OnClickListener {
    final StartKKLogin mLogin;

    ClearAccountClickListener(StartKKLogin mLogin) {
        this.mLogin = mLogin;
    }

    @Override
    public void onClick(View v) {
        mLogin.phoneEdit.setText("");
        mLogin.verifyCodeEdit.setText("");
        mLogin.phoneEdit.requestFocus();
    }
}
