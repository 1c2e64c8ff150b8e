/*
 * Click handler that calls requestCode on the PhoneUnregisterVerify screen it was built with.
 */
package com.galmeto.meshow.account;

import android.view.View;

class PhoneVerifyClickListener implements View.OnClickListener {
    final PhoneUnregisterVerify mVerify;

    PhoneVerifyClickListener(PhoneUnregisterVerify mVerify) {
        this.mVerify = mVerify;
    }

    @Override
    public void onClick(View v) {
        mVerify.requestCode();
    }
}
