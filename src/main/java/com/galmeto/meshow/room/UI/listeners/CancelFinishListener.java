/*
 * Dialog cancel listener that calls finish() on the object returned by getRoom(), so cancelling
 * the dialog closes the room screen.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.content.DialogInterface;

class CancelFinishListener implements DialogInterface.OnCancelListener {
	final AbstractRoomFragment fragment;

	CancelFinishListener(AbstractRoomFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		fragment.getRoom().finish();
	}
}
