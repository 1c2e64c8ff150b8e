/*
 * Finishes the GroupMembers activity when the kick loading dialog is cancelled, reaching it
 * through the kick dialog, confirm and menu listeners.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.DialogInterface;

/**
 * 取消踢人
 */
class KickCancelListener implements DialogInterface.OnCancelListener {

	final KickDialogListener parent;

	KickCancelListener(KickDialogListener parent) {
		this.parent = parent;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		parent.parent.parent.members.finish();
	}
}
