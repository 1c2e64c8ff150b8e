/*
 * Opens ServiceAgreementActivity from UserLogin, forwarding the backClass extra from the login
 * screen's own intent.
 */
package com.galmeto.meshow.account;

import android.content.Intent;
import android.view.View;

import com.galmeto.kkcommon.util.LogUtils2;

class UserAgreementLinkListener implements View.OnClickListener {
    final UserLogin login;

    UserAgreementLinkListener(UserLogin login) {this.login = login;}

    @Override
    public void onClick(View v) {
        LogUtils2.debug("clickOnAgreement", "clickOnAgreement .. .");
        Intent intent = new Intent(login, ServiceAgreementActivity.class);
        // The extra is copied only when present, so a missing value is never written into the new
        // intent.
        String backClass = login.getIntent().getStringExtra("backClass");
        if (backClass != null)
            intent.putExtra("backClass", backClass);
        login.startActivity(intent);
    }
}
