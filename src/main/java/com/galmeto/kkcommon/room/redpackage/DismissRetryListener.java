/*
 * A dialog button handler that passes Activity.RESULT_CANCELED to the manager listener's
 * onOpenShop when a listener is set, then dismisses the dialog.
 */
package com.galmeto.kkcommon.room.redpackage;

import android.app.Activity;
import android.content.DialogInterface;

/* package */class DismissRetryListener implements DialogInterface.OnClickListener
{
	final RedPacketManager owner;

	DismissRetryListener(RedPacketManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			if (owner.listener != null) {
				owner.listener.onOpenShop(Activity.RESULT_CANCELED);
			}
			// Runs after the listener call, so an exception thrown there skips the dismissal and
			// is only printed.
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
