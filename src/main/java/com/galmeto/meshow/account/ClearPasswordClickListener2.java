/*
 * Clears the registration password field when its clear button is clicked; setText fires the
 * password watcher, which then rechecks submit and strength.
 */
package com.galmeto.meshow.account;

import android.view.View;

class ClearPasswordClickListener2 implements View.OnClickListener {
    final UserRegister owner;

    ClearPasswordClickListener2(UserRegister userRegister) {
        owner = userRegister;
    }

    @Override
    public void onClick(View v) {
    	owner.mPasswordInput.setText("");
    }
}
