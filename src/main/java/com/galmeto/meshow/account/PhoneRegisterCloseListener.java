/*
 * Close button handler that finishes PhoneRegisterActivity and takes no other action.
 */
package com.galmeto.meshow.account;

import android.view.View;

class PhoneRegisterCloseListener implements View.OnClickListener {
    final PhoneRegisterActivity activity;

    PhoneRegisterCloseListener(PhoneRegisterActivity activity) {this.activity = activity;}

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
