/*
 * Dialog button handler on the phone registration screen that closes the dialog and does nothing
 * else, whichever button was pressed.
 */
package com.galmeto.meshow.account;

import android.content.DialogInterface;

class PhoneDismissDialogClickListener implements DialogInterface.OnClickListener {
    final PhoneRegisterActivity owner;

    PhoneDismissDialogClickListener(PhoneRegisterActivity phoneRegisterActivity) {
        owner = phoneRegisterActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
