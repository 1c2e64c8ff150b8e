/*
 * Reacts to foreground-status broadcasts. While foreground it keeps one daemon Timer running a
 * RefreshTimerTask every minute; on a background broadcast it stops the timer and, only on a
 * change from foreground, records the current time and running flag in AppInitializer.
 * wasForeground carries the previous broadcast's state between calls.
 */
package com.galmeto.game.room.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galmeto.game.GamePreferences;
import com.galmeto.kkcommon.AppInitializer;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.Timer;
import java.util.TimerTask;

public class GameAppStatusBroadcastReceiver extends BroadcastReceiver {

	private static final String TAG = GameAppStatusBroadcastReceiver.class.getSimpleName();
	/**
	 * Starts false, so a first broadcast that already says background records nothing.
	 */
	private boolean wasForeground = false;
	private Timer timer;
	private TimerTask timerTask;
	private Context context;

	@Override
	public void onReceive(final Context context, Intent intent) {
		this.context = context;
		// A broadcast without the extra counts as foreground.
		boolean foreground = intent.getBooleanExtra("isForeground", true);
		if (foreground) {
			startTimer();
		} else {
			stopTimer(true);
			// Only a foreground-to-background change records the time, so repeated background
			// broadcasts every three seconds leave it unchanged.
			if (wasForeground) {
				AppInitializer.setLastSyncTime(System.currentTimeMillis());
				AppInitializer.setRunning(!GamePreferences.getInstance().isStopped());// running
				LogUtils2.debug("AppStatusBroadcastReceiver", "KKCommon.setBackgroundTime = " + AppInitializer.getLastSyncTime());
			}
		}
		wasForeground = foreground;
	}

	/**
	 * Repeated foreground broadcasts find the timer set and reuse it, so schedule runs once per
	 * timer.
	 */
	private void startTimer() {
		if (timerTask == null) {
			timerTask = new RefreshTimerTask(this);
		}
		if (timer == null) {
			// Daemon timer, so it does not keep the process alive; first run at once, then every
			// 60000 ms.
			timer = new Timer(true);
			timer.schedule(timerTask, 0L, 60000L);
		}
	}

	/**
	 * Clears both fields so the next startTimer builds new ones; a cancelled TimerTask cannot be
	 * scheduled again.
	 */
	private void stopTimer(boolean foreground) {
		if (timer != null) {
			LogUtils2.info(TAG, "cancel timer.");
			timer.cancel();
			timer = null;
			if (AppSettings.environment != 10) {
			}
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}
}
