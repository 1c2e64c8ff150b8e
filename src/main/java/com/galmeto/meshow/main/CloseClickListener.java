/*
 * Handles the close button: dismisses the password dialog first, then tells its closeListener, if
 * one is set.
 */
package com.galmeto.meshow.main;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    CloseClickListener(PasswordSetDialog owner) {
        this.owner = owner;
    }

    final PasswordSetDialog owner;

    @Override
    public void onClick(View v) {
        owner.dismiss();
        if (owner.closeListener != null)
            owner.closeListener.onClose();
    }
}
