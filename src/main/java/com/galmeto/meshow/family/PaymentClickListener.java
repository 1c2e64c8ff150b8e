/*
 * Positive button of the not-enough-money alert. It starts the PaymentMethods screen from the
 * purchase dialog's context, then calls onToggle(true) on that context when it implements
 * BooleanCallback.
 */
package com.galmeto.meshow.family;

import android.content.DialogInterface;
import android.content.Intent;

import com.galmeto.meshow.fillmoney.PaymentMethods;
import com.galmeto.meshow.room.BooleanCallback;

final class PaymentClickListener implements DialogInterface.OnClickListener {
	final MedalPurchaseDialog owner;
	
	PaymentClickListener(MedalPurchaseDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(owner.context, PaymentMethods.class);
		owner.context.startActivity(intent);
		if (owner.context instanceof BooleanCallback) {
			((BooleanCallback)owner.context).onToggle(true);
		}
	}

}
