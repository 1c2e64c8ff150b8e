/*
 * Calls TimerListener.onTick every three minutes after start, using one java.util.Timer and a
 * RefreshTimerTask that also sets fired. start replaces any earlier task and clears fired. stop
 * cancels the whole timer and drops the listener; after stop, start schedules nothing because the
 * timer is gone.
 */
package com.galmeto.meshow.main.mainfrag;

import com.galmeto.kkcommon.util.LogUtils2;

import java.util.Timer;
import java.util.TimerTask;

public class RefreshTimer {
	/**
	 * 180 × 1000 ms = 180,000 ms, used as both the initial delay and the period.
	 */
	private final int intervalMillis = 180 * 1000;

	public interface TimerListener {
		public void onTick();
	}

	TimerListener listener;

	public void setListener(TimerListener listener) {
		this.listener = listener;
	}

	public boolean isFired() {
		return fired;
	}

	boolean fired;

	public RefreshTimer() {
		try {
			// If creating the Timer runs out of memory, timer stays null and start never schedules
			// a task.
			timer = new Timer();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	public void start() {

		LogUtils2.info("timer", "timer start!");
		if (task != null) {
			task.cancel();
			fired = false;
			task = null;
		}
		task = new RefreshTimerTask(this);
		if (timer != null) {
			timer.schedule(task, intervalMillis, intervalMillis);
		}
	}

	public void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		listener = null;
	}

	private Timer timer;
	private TimerTask task;
}
