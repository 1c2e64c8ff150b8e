/*
 * A dialog button handler that opens the payment-methods screen, found by class name at run time;
 * if that class is missing, it prints the stack trace and opens nothing.
 */
package com.galmeto.kkcommon.room.redpackage;

import android.content.DialogInterface;
import android.content.Intent;

class PaymentDialogListener implements DialogInterface.OnClickListener
{
	final RedPacketActivity activity;
	
	PaymentDialogListener(RedPacketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Intent intent;
		try {
			intent = new Intent(activity, Class.forName(
					"com.galmeto.meshow.fillmoney.PaymentMethods"));
			activity.startActivity(intent);

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
