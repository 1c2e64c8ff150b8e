/*
 * Dialog button listener that dismisses the dialog first and then finishes the
 * PhoneRegisterActivity it was created for.
 */
package com.galmeto.meshow.account;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {

	final PhoneRegisterActivity activity;
	
	FinishActivityListener(PhoneRegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }

}
