/*
 * Forwards a cancel of the detail dialog to the builder's optional cancel listener, passing the
 * builder's own dialog, and then dismisses that dialog.
 */
package com.galmeto.meshow.room.sunshine;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

	final SunshineDetailDialog.DetailDialogBuilder builder;

	DialogCancelListener(SunshineDetailDialog.DetailDialogBuilder b) {
		builder = b;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (builder.cancelListener != null) {
			builder.cancelListener.onCancel(builder.dialog);
		}
		builder.dialog.dismiss();
	}
}
