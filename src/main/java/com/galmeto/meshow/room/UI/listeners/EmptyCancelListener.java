/*
 * Dialog cancel listener that holds the fragment reference but takes no action when the dialog is
 * cancelled.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.content.DialogInterface;

class EmptyCancelListener implements DialogInterface.OnCancelListener {
	final AbstractRoomFragment fragment;

	EmptyCancelListener(AbstractRoomFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}
}
