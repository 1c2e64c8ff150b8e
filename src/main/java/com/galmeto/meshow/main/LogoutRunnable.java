/*
 * Runs logout steps for the main activity in a fixed order. It queues a login database operation
 * and broadcasts a clear request to GexinSdkMsgReceiver. It then posts three app messages, resets
 * room mode and app settings, and clears the login state.
 */
package com.galmeto.meshow.main;

import android.content.Intent;

import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.account.LoginDbHelper;
import com.galmeto.meshow.room.mode.RoomModeManager;

class LogoutRunnable implements Runnable {
	final MainActivity activity;
	
	LogoutRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		LoginDbHelper dbHelper = LoginDbHelper
				.getInstance(activity.getApplicationContext());
		// Queues operation 5 with null arguments on the LoginDbHelper obtained through the
		// application context.
		dbHelper.enqueueOperation(null, null, 0, 5);

		Intent intent = new Intent(activity,
				GexinSdkMsgReceiver.class);
		intent.putExtra("clear", true);
		activity.sendBroadcast(intent);

		MessageCenter.getInstance().postMessage(new AppMessage(2007, 0, 0, null, null, null));
		MessageCenter.getInstance().postMessage(new AppMessage(2035, 0, 0, null, null, null));
		MessageCenter.getInstance().postMessage(new AppMessage(2036, 0, 0, null, null, null));
		
		RoomModeManager.getInstance().reset();
		AppSettings.getInstance().resetAll();
		AppSettings.getInstance().clearLoginState();
	}

}
