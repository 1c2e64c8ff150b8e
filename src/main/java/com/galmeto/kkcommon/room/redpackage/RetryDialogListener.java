/*
 * A dialog button handler that dismisses the dialog and then asks the manager to show its grab
 * button again.
 */
package com.galmeto.kkcommon.room.redpackage;

import android.content.DialogInterface;

/* package */class RetryDialogListener implements DialogInterface.OnClickListener
{
	final RedPacketManager owner;

	RetryDialogListener(RedPacketManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.showGrabButton();
	}
}
