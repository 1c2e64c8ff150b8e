/*
 * Click listener for the next button that forwards to ForgotPassWordActivity.submitPhone, which
 * handles the typed number.
 */
package com.galmeto.meshow.retrievepw;

import android.view.View;

/**
 * Next button: submits the typed phone number.
 */
class ForgotPassWordSubmitClickListener implements View.OnClickListener {
    final ForgotPassWordActivity activity;

    ForgotPassWordSubmitClickListener(ForgotPassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitPhone();
    }
}
