/*
 * Back handler for UserLogin: calls onLoginCancel, finishes with a slide-out animation, then
 * reports a page event.
 */
package com.galmeto.meshow.account;

import android.view.View;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.util.RemarkReporter;

class UserLoginBackListener implements View.OnClickListener {
    final UserLogin login;

    UserLoginBackListener(UserLogin login) {this.login = login;}

    @Override
    public void onClick(View v) {
        login.onLoginCancel();
        login.finish();
        login.overridePendingTransition(R.anim.kk_stay_here, R.anim.kk_out_to_right);
        // The page argument is "23" in PHONE mode and "24" for every other mode.
        RemarkReporter.insertNormalPage(login, (login.loginMode == UserLogin.LoginMode.PHONE ? "23" : "24"), "98");
    }
}
