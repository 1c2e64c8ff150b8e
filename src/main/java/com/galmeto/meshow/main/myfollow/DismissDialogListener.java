/*
 * Dialog button handler whose click just dismisses the dialog it belongs to, with no further
 * action.
 */
package com.galmeto.meshow.main.myfollow;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final FansOrFollows activity;
	DismissDialogListener(FansOrFollows activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
