/*
 * Click listener for the title bar back button of ForgotPassWordActivity; finishing the activity
 * is its only action.
 */
package com.galmeto.meshow.retrievepw;

import android.view.View;

/**
 * Title bar back button: leaves the phone entry step.
 */
class ForgotPassWordBackClickListener implements View.OnClickListener {
    final ForgotPassWordActivity activity;

    ForgotPassWordBackClickListener(ForgotPassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
