/*
 * Dispatches on the intent action to one of three VideoControlPanel update methods; any other
 * action is ignored.
 */
package com.galmeto.game.room.namecard.personalvideo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;

/**
 * Keeps the landscape panel's status bar current: battery changes, the minute tick and network
 * changes.
 */
class StatusBarReceiver extends BroadcastReceiver {
	final VideoControlPanel owner;

	StatusBarReceiver(VideoControlPanel panel) {
		this.owner = panel;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
			// Level is scaled to a percentage: level 45 of scale 50 gives 90. A missing scale
			// counts as 100, and a scale of 0 or less passes the raw level through, which avoids a
			// division by zero.
			owner.updateBattery(status, scale > 0 ? level * 100 / scale : level);
		} else if (Intent.ACTION_TIME_TICK.equals(action)) {
			owner.updateTime();
		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			owner.updateNetworkIcon();
		}
	}
}
