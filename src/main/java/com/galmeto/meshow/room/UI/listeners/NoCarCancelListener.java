/*
 * Cancel button handler for the no-car dialog. It only dismisses the dialog it was built with; the
 * parent reference is kept but not read.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.app.Dialog;
import android.view.View;

class NoCarCancelListener implements View.OnClickListener {
	final NoCarDialogListener parent;
	final Dialog dialog;

	NoCarCancelListener(NoCarDialogListener parent, Dialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
