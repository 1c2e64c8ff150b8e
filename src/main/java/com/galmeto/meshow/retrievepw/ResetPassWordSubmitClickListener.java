/*
 * Click listener for the submit button that hands off to ResetPassWordActivity.submitPassword,
 * which sends the new password.
 */
package com.galmeto.meshow.retrievepw;

import android.view.View;

/**
 * Submit button: sends the new password.
 */
class ResetPassWordSubmitClickListener implements View.OnClickListener {
    final ResetPassWordActivity activity;

    ResetPassWordSubmitClickListener(ResetPassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitPassword();
    }
}
