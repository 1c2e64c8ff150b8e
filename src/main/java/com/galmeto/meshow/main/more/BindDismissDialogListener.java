/*
 * Dialog button handler that dismisses the dialog it was clicked in, whatever button index
 * whichButton carries.
 */
package com.galmeto.meshow.main.more;

import android.content.DialogInterface;

class BindDismissDialogListener implements DialogInterface.OnClickListener {
	final BindActivity activity;

	BindDismissDialogListener(BindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}
}
