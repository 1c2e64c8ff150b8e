/*
 * A dialog button handler that runs the red-packet activity's back handling whichever button was
 * pressed, ignoring the dialog argument.
 */
package com.galmeto.kkcommon.room.redpackage;

import android.content.DialogInterface;

/* package */class BackDialogListener implements DialogInterface.OnClickListener
{
	final RedPacketActivity activity;

	BackDialogListener(RedPacketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.onBackPressed();
	}
}
