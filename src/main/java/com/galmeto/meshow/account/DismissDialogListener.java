/*
 * Dialog button listener that only closes the clicked dialog and leaves the PhoneRegisterActivity
 * it was built with running.
 */
package com.galmeto.meshow.account;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	final PhoneRegisterActivity activity;
	
	DismissDialogListener(PhoneRegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
