/*
 * Clears the registration account field when its clear button is clicked; setText fires the
 * account watcher, which then rechecks the submit button.
 */
package com.galmeto.meshow.account;

import android.view.View;

class ClearAccountClickListener2 implements View.OnClickListener {
    final UserRegister owner;

    ClearAccountClickListener2(UserRegister userRegister) {
        owner = userRegister;
    }

    @Override
    public void onClick(View v) {
        owner.mAccountInput.setText("");
    }
}
