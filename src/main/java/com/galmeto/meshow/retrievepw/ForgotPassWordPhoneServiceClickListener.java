/*
 * Click listener that hands the tap to ForgotPassWordActivity.callService, where the dialing
 * itself is done.
 */
package com.galmeto.meshow.retrievepw;

import android.view.View;

/**
 * Phone service entry: opens the dialer with the service number.
 */
class ForgotPassWordPhoneServiceClickListener implements View.OnClickListener {
    final ForgotPassWordActivity activity;

    ForgotPassWordPhoneServiceClickListener(ForgotPassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.callService();
    }
}
