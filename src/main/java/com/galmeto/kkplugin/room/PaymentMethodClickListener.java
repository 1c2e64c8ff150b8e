/*
 * Dialog button handler that opens the PaymentMethods activity from the room, whichever button was
 * pressed.
 */
package com.galmeto.kkplugin.room;

import android.content.DialogInterface;
import android.content.Intent;

class PaymentMethodClickListener implements DialogInterface.OnClickListener{
	final ChatRoom room;
	PaymentMethodClickListener(ChatRoom room){this.room = room;}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			// The class is loaded by name at run time; if it is missing, the exception is only
			// printed and nothing opens.
			Intent intent = new Intent(room,Class.forName("com.galmeto.meshow.fillmoney.PaymentMethods"));
			room.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}	
}
