/*
 * Dialog button handler that closes the dialog first and then starts SetPassword from
 * BindActivity, so the dialog is gone before the new screen opens.
 */
package com.galmeto.meshow.main.more;

import android.content.DialogInterface;
import android.content.Intent;

class BindSetPasswordDialogListener implements DialogInterface.OnClickListener {
	final BindActivity activity;

	BindSetPasswordDialogListener(BindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int whick) {
		dialogInterface.dismiss();
		Intent intent = new Intent(activity, SetPassword.class);
		activity.startActivity(intent);
	}
}
