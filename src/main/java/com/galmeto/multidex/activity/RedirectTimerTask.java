/*
 * Timer task that waits for the application's debug flag, then starts the activity named by
 * className and finishes the waiting screen.
 */
package com.galmeto.multidex.activity;

import android.content.Intent;

import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.TimerTask;

class RedirectTimerTask extends TimerTask {
	final WaitingActivity activity;
	final Intent intent;
	final String className;
	RedirectTimerTask(final WaitingActivity activity, final Intent intent, final String className) {
		this.activity = activity;
		this.intent = intent;
		this.className = className;
	}
	
	@Override
	public void run() {
		// Polls the flag every 100 ms on the timer thread; an interrupt is only printed, so the
		// wait goes on until the flag is true.
		while (!KKCommonApplication.getInstance().debug) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			LogUtils2.debug("hsw", "waiting");
		}
		
		// Reuses the launching intent, so its extras, target included, reach the new activity.
		intent.setClassName(activity.getPackageName(), className);
		activity.startActivity(intent);
		activity.finish();
	}
}
