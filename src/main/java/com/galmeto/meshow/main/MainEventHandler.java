/*
 * Handles messages for the main activity in two independent passes. The first sets the AppSettings
 * room mode for codes 10 and 11. The second forwards codes 2008, 2037, 10091 and 10099 to
 * MessageCenter as AppMessages that keep only the code.
 */
package com.galmeto.meshow.main;

import android.os.Handler;
import android.os.Message;

import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.meshow.AppSettings;

class MainEventHandler extends Handler {
	final MainActivity activity;

	MainEventHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 10:
			AppSettings.getInstance().setRoomMode(0);
			AppSettings.getInstance().setFlag(0, false);
			break;
		case 11:
			// Code 11 carries the mode in arg1, so the sender must set it; for example arg1 = 1
			// sets room mode 1.
			int isRecord = msg.arg1;
			AppSettings.getInstance().setRoomMode(isRecord);
			break;
		}

		// re-post these codes as app messages
		switch (msg.what) {
		case 2008:
			MessageCenter.getInstance().postMessage(
					new AppMessage(2008, 0, 0, null,
							null, null));
			break;
		case 2037:
			MessageCenter.getInstance().postMessage(
					new AppMessage(2037, 0, 0, null,
							null, null));
			break;
		case 10091:
			MessageCenter.getInstance().postMessage(
					new AppMessage(10091, 0, 0, null,
							null, null));
			break;
		case 10099:
			MessageCenter.getInstance().postMessage(
					new AppMessage(10099, 0, 0, null,
							null, null));
			break;
		default:
			break;
		}
	}
}
