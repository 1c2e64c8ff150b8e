/*
 * Passes a click on the phone registration submit button to the screen's register method, which
 * does the work.
 */
package com.galmeto.meshow.account;

import android.view.View;

class PhoneSubmitClickListener implements View.OnClickListener {
    final PhoneRegisterActivity owner;

    PhoneSubmitClickListener(PhoneRegisterActivity phoneRegisterActivity) {
        owner = phoneRegisterActivity;
    }

    @Override
    public void onClick(View v) {
        owner.register();
    }
}
