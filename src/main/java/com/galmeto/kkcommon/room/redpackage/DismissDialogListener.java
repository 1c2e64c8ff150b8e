/*
 * A dialog button handler that only dismisses the dialog, printing the stack trace of any
 * exception instead of letting it propagate.
 */
package com.galmeto.kkcommon.room.redpackage;

import android.content.DialogInterface;

/* package */class DismissDialogListener implements DialogInterface.OnClickListener
{
	final RedPacketManager owner;

	DismissDialogListener(RedPacketManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		try
		{
			dialog.dismiss();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
