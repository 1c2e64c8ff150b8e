/*
 * Click listener that empties ForgotPassWordActivity's phoneInput by setting an empty string; it
 * touches no other view.
 */
package com.galmeto.meshow.retrievepw;

import android.view.View;

/**
 * Delete button in the input: clears the phone number.
 */
class ForgotPassWordClearClickListener implements View.OnClickListener {
    final ForgotPassWordActivity activity;

    ForgotPassWordClearClickListener(ForgotPassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.phoneInput.setText("");
    }
}
