/*
 * Dialog button listener that dismisses the dialog whose button was clicked, whatever the button
 * index.
 */
package com.galmeto.meshow.main;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final MeFragment fragment;

	DismissDialogListener(MeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
