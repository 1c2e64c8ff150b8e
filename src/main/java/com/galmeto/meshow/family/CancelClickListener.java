/*
 * Closes the medal purchase dialog from its cancel button, and the dismissal then reaches
 * DismissForwarder.
 */
package com.galmeto.meshow.family;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

	final MedalPurchaseDialog owner;
	
	CancelClickListener(MedalPurchaseDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.dialog.dismiss();
	}
}
