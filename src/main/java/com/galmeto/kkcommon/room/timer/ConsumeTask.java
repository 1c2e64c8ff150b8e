/*
 * Background loop for ConsumeTimer. Under timer.lock it posts a tick as message 4 every
 * tickInterval seconds and adds tickInterval to elapsed, until the timer goes idle or elapsed
 * reaches threshold. Reaching the threshold marks the timer idle, sends the time report and posts
 * message 3.
 */
package com.galmeto.kkcommon.room.timer;

class ConsumeTask implements Runnable {
	final ConsumeTimer timer;
	ConsumeTask(ConsumeTimer timer) {
		this.timer = timer;
	}
	@Override
	public void run() {
		synchronized (timer.lock) {
			while (!timer.idle && timer.elapsed < timer.threshold) {
				if (timer.handler != null) {
					timer.handler.removeMessages(4);
					timer.handler.sendEmptyMessage(4);
				}
				try {
					// wait releases the lock, so other threads can change idle, elapsed and
					// threshold between ticks.
					timer.lock.wait(timer.tickInterval * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				timer.elapsed += timer.tickInterval;
			}
			timer.threadStarted = false;
			// Skipped when stop or reset made the timer idle, so only a completed count reports.
			if (!timer.idle) {
				timer.idle = true;
				if (timer.room != null) {
					try {
						timer.reportFourth(timer.callback);
					} catch (Exception ignored) {
					}
				}
				if (timer.handler != null) {
					timer.handler.removeMessages(3);
					timer.handler.sendEmptyMessage(3);
				}
			}
		}
	}
}
