/*
 * Forwards a click on the next button to the owning PasswordSetDialog's submitPassword, which does
 * all checks and the sending.
 */
package com.galmeto.meshow.main;

import android.annotation.SuppressLint;
import android.view.View;

class PasswordSubmitListener implements View.OnClickListener {
    PasswordSubmitListener(PasswordSetDialog owner) {
        this.owner = owner;
    }

    final PasswordSetDialog owner;

    @Override
    @SuppressLint("DefaultLocale")
    public void onClick(View v) {
        owner.submitPassword();
    }
}
