/*
 * Cancel callback attached to the not-enough-money alert, which is built non-cancelable; its
 * handler takes no action.
 */
package com.galmeto.meshow.family;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
	final MedalPurchaseDialog owner;
	
	CancelListener(MedalPurchaseDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
