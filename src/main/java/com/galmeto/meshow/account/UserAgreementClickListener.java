/*
 * Opens ServiceAgreementActivity from StartUserLogin after a debug log, then reports a page event;
 * the login screen is not finished.
 */
package com.galmeto.meshow.account;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;

class UserAgreementClickListener implements View.OnClickListener {
    final StartUserLogin login;

    UserAgreementClickListener(StartUserLogin login) {this.login = login;}

    @Override
    public void onClick(View v) {
        LogUtils2.debug("clickOnAgreement", "clickOnAgreement .. .");
        Intent intent = new Intent(login, ServiceAgreementActivity.class);
        login.startActivity(intent);
        // The report is made after launching and passes a null Context.
        RemarkReporter.insertNormalPage((Context) null, "29", "2905");
    }
}
