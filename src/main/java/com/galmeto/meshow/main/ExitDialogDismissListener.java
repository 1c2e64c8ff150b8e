/*
 * Does the same work as the exit dialog's button press when that dialog is dismissed:
 * AppSettings.resetAll, then app message 10001025 posted to MessageCenter.
 */
package com.galmeto.meshow.main;

import android.content.DialogInterface;

import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.meshow.AppSettings;

class ExitDialogDismissListener implements DialogInterface.OnDismissListener {
	final MainActivity activity;
	
	ExitDialogDismissListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		AppSettings.getInstance().resetAll();
		MessageCenter.getInstance().postMessage(new AppMessage(10001025, 0, 0, null, null, null));
	}
}
