/*
 * Closes the sunshine detail dialog when its close button is tapped, through the builder's
 * dismiss, which does nothing if no dialog was created yet.
 */
package com.galmeto.meshow.room.sunshine;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final SunshineDetailDialog.DetailDialogBuilder builder;

	CloseClickListener(SunshineDetailDialog.DetailDialogBuilder b) {
		builder = b;
	}

	@Override
	public void onClick(View v) {
		builder.dismiss();
	}
}
