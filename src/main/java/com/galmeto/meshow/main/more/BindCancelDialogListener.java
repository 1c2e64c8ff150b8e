/*
 * Dialog button handler that dismisses the dialog it was clicked in and does nothing else.
 */
package com.galmeto.meshow.main.more;

import android.content.DialogInterface;

class BindCancelDialogListener implements DialogInterface.OnClickListener {
	final BindActivity activity;

	BindCancelDialogListener(BindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
