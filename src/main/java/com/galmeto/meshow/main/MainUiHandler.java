/*
 * Handles UI messages for the main activity by their code. Code 1 starts a sparse task from arg1
 * and a SparseIntArray in obj, and 2 shows the password popup. Code 3 marks the casual guide as
 * shown, and 4 shows the guide overlay and removes a visible back-play layer.
 */
package com.galmeto.meshow.main;

import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;

import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.util.RoomUtils;

class MainUiHandler extends Handler {
	final MainActivity activity;

	MainUiHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// While a password popup exists or room opening is blocked, the message is dropped,
			// not deferred; obj must be a SparseIntArray or the cast fails.
			if (activity.passwordPop == null
					&& !RoomUtils.isRoomOpenBlocked()) {
				activity.startSparseTask(msg.arg1, (SparseIntArray) msg.obj, activity);
			}
			break;
		case 2:
			activity.showPasswordPop();
			break;
		case 3:
			if (AppSettings.getInstance().shouldShowCasualGuide()) {
				AppSettings.getInstance().setHasShowCasualGuide(true);
			}
			break;
		case 4:
			// only on the first tab
			if ((activity.tabManager != null) && activity.tabManager.getCurrentTab() == 0) {
				activity.showGuideOverlay();
			}
			if (null != activity.backPlayLayer && activity.backPlayLayer.isShown()) {
				activity.rootView.removeView(activity.backPlayLayer);
			}
			break;
		default:
			break;
		}
	}
}
