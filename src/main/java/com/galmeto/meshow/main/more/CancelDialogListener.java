/*
 * Dialog button handler for SettingActivity that only dismisses the clicked dialog, whichever
 * button was pressed.
 */
package com.galmeto.meshow.main.more;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;

	CancelDialogListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
