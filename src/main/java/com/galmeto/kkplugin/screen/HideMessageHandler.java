/*
 * Handler owned by ScreenShotFloatView that hides the important-message banner when message 1
 * arrives; showImportantMessage queues that message ten seconds ahead.
 */
package com.galmeto.kkplugin.screen;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class HideMessageHandler extends Handler {
	final ScreenShotFloatView view;

	HideMessageHandler(ScreenShotFloatView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			view.importantMsgRl.setVisibility(View.GONE);
			break;
		}
	}
}
