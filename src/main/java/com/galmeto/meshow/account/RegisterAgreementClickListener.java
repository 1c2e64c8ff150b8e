/*
 * Opens the service agreement screen from account registration and copies the backClass extra from
 * the intent that started this screen, so the agreement screen receives the same value.
 */
package com.galmeto.meshow.account;

import android.content.Intent;
import android.view.View;

import com.galmeto.kkcommon.util.LogUtils2;

class RegisterAgreementClickListener implements View.OnClickListener {
    final UserRegister owner;

    RegisterAgreementClickListener(UserRegister userRegister) {
        owner = userRegister;
    }

    @Override
    public void onClick(View v) {
        LogUtils2.debug("clickOnAgreement", "clickOnAgreement...");
        Intent intent = new Intent(owner, ServiceAgreementActivity.class);
        String backClass = owner.getIntent().getStringExtra("backClass");
        // When the extra is absent, the new intent gets no backClass entry.
        if (backClass != null) {
            intent.putExtra("backClass", backClass);
        }
        owner.startActivity(intent);
    }
}
