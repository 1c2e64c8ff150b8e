/*
 * Get-code button handler that requests a verify code, starts a countdown from 60 and reports a
 * page event.
 */
package com.galmeto.meshow.account;

import android.content.Context;
import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

class PhoneGetCodeListener implements View.OnClickListener {
    final StartPhoneLogin login;

    PhoneGetCodeListener(StartPhoneLogin login) {this.login = login;}

    @Override
    public void onClick(View v) {
        login.requestVerifyCode();
        // The countdown starts at once, without waiting for any result of the request.
        login.startCountdown(60);
        RemarkReporter.insertNormalPage((Context) null, "30", "3002");
    }
}
