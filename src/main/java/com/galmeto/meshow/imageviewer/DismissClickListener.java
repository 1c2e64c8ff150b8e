/*
 * Closes the dialog it is attached to when a dialog button is pressed, and does nothing else.
 */
package com.galmeto.meshow.imageviewer;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final RoomPhotoPreView previewView;

	DismissClickListener(RoomPhotoPreView roomPhotoPreView) {
		previewView = roomPhotoPreView;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
	}
}
