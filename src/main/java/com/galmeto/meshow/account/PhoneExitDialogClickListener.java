/*
 * Dialog button handler that closes the dialog and then has the phone registration screen send the
 * registration code, whichever button index is passed.
 */
package com.galmeto.meshow.account;

import android.content.DialogInterface;

class PhoneExitDialogClickListener implements DialogInterface.OnClickListener {
    final PhoneRegisterActivity owner;

    PhoneExitDialogClickListener(PhoneRegisterActivity phoneRegisterActivity) {
        owner = phoneRegisterActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.sendRegisterCode();
    }
}
