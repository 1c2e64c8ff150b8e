/*
 * Relays the purchase dialog's dismiss event to the owner's current dismissListener, read at
 * dismiss time, and skips it when none is set.
 */
package com.galmeto.meshow.family;

import android.content.DialogInterface;

class DismissForwarder implements DialogInterface.OnDismissListener {

	final MedalPurchaseDialog owner;
	
	DismissForwarder(MedalPurchaseDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (owner.dismissListener != null)
			owner.dismissListener.onDismiss(dialog);
	}
}
