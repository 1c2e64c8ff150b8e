/*
 * Timer task, run every minute, that writes queued events to the database once dbHelper is set.
 */
package com.galmeto.statistics;

import java.util.TimerTask;

class FlushQueueTask extends TimerTask {
	final StatService service;
	FlushQueueTask(final StatService service) {
		this.service = service;
	}
	
	@Override
	public void run() {
		if(service.dbHelper != null)
			service.flushQueue();
	}
}
