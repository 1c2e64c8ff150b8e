/*
 * Five-minute check that, when at least 100 rows are stored and no idle wait is running, uploads
 * at once if the app is idle or else starts a two-second idle poll.
 */
package com.galmeto.statistics;

import java.util.Timer;
import java.util.TimerTask;

class QueueCheckTask extends TimerTask {
	final StatService service;
	QueueCheckTask(final StatService service) {
		this.service = service;
	}
	
	@Override
	public void run() {
		int sqCount = 0;
		if (service.idleTimer == null && service.dbHelper != null) {
			sqCount = service.dbHelper.getCount();
			StatLogger.debug("statistics sqCount", "===============>>sqCount" + sqCount);
			if (sqCount >= 100 && service.idleChecker != null) {
				StatLogger.debug("statistics mStatIdle.isIdle()", "===============>>mStatIdle.isIdle()"
						+ service.idleChecker.isIdle());
				if (service.idleChecker.isIdle()) {
					service.sendPendingInfo();
				} else {
					service.idleTimer = new Timer();
					// The old task is cancelled and replaced because a TimerTask that was
					// cancelled or already scheduled cannot be scheduled again.
					if (service.idleTask != null) {
						service.idleTask.cancel();
						service.idleTask = null;
					}
					if (service.idleTask == null) {
						service.createIdleTask();
					}
					// No initial delay, then every 2000 ms until PostDataListener cancels
					// idleTimer.
					service.idleTimer.schedule(service.idleTask, 0, 2 * 1000);
				}
			}
		}
	}
}
