/*
 * Handles a button press on the exit dialog. It calls AppSettings.resetAll, then posts app message
 * 10001025 to MessageCenter with zero arguments and no payload.
 */
package com.galmeto.meshow.main;

import android.content.DialogInterface;

import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.meshow.AppSettings;

class ExitDialogClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	
	ExitDialogClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppSettings.getInstance().resetAll();
		MessageCenter.getInstance().postMessage(new AppMessage(10001025, 0, 0, null, null, null));
	}
}
