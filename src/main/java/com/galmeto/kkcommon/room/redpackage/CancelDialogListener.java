/*
 * A dialog cancel handler that holds the red-packet activity, but its onCancel body is empty, so
 * cancelling triggers nothing here.
 */
package com.galmeto.kkcommon.room.redpackage;

import android.content.DialogInterface;

/* package */class CancelDialogListener implements DialogInterface.OnCancelListener
{
	final RedPacketActivity activity;

	CancelDialogListener(RedPacketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
	}

}
