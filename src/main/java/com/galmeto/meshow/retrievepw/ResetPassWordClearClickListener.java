/*
 * Click listener that empties the password field of ResetPassWordActivity by setting an empty
 * string.
 */
package com.galmeto.meshow.retrievepw;

import android.view.View;

/**
 * Delete button in the input: clears the password.
 */
class ResetPassWordClearClickListener implements View.OnClickListener {
    final ResetPassWordActivity activity;

    ResetPassWordClearClickListener(ResetPassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.passwordInput.setText("");
    }
}
