/*
 * Click handler that dismisses the limitDialog held by PhoneUnregisterVerify; that field must
 * already hold a dialog when the click arrives.
 */
package com.galmeto.meshow.account;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final PhoneUnregisterVerify mVerify;

    DismissDialogClickListener(PhoneUnregisterVerify mVerify) {
        this.mVerify = mVerify;
    }

    @Override
    public void onClick(View v) {
        mVerify.limitDialog.dismiss();
    }
}
