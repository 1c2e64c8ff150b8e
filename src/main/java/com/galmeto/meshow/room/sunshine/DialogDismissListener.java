/*
 * Forwards the detail dialog's dismiss to the builder's optional dismiss listener, passing the
 * builder's own dialog rather than the interface it received.
 */
package com.galmeto.meshow.room.sunshine;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {

	final SunshineDetailDialog.DetailDialogBuilder builder;

	DialogDismissListener(SunshineDetailDialog.DetailDialogBuilder b) {
		builder = b;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (builder.dismissListener != null) {
			builder.dismissListener.onDismiss(builder.dialog);
		}
	}
}
