/*
 * Click handler that empties the verify code field of StartKKLogin, focuses it, and makes the
 * password visibility icon visible again next to the emptied field.
 */
package com.galmeto.meshow.account;

import android.view.View;

class ClearPasswordClickListener implements View.OnClickListener {
    final StartKKLogin mLogin;

    ClearPasswordClickListener(StartKKLogin mLogin) {
        this.mLogin = mLogin;
    }

    @Override
    public void onClick(View v) {
        mLogin.verifyCodeEdit.setText("");
        mLogin.verifyCodeEdit.requestFocus();
        mLogin.showPasswordIcon.setVisibility(View.VISIBLE);
    }
}
