/*
 * Drives the end of the loading screen. Message 4 schedules message 3 on the loading's handler
 * 1400 ms later, and message 3 opens user login or the main activity.
 */
package com.galmeto.meshow.main;

import android.os.Handler;
import android.os.Message;

class LoadingHandler extends Handler {
	final Loading loading;
	
	LoadingHandler(Loading loading) {
		this.loading = loading;
	}
	
	@Override
	public void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 3:
			if(loading.needsRoomSync) {
				loading.openUserLogin();
			} else {
				loading.startMainActivity();
			}
			break;
		case 4:
			loading.handler.sendEmptyMessageDelayed(3, 1400);
			break;
		default:
			break;
		}
	}
}
