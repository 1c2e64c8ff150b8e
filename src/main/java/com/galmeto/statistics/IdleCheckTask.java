/*
 * Timer task polled every two seconds during an idle wait; when the StatIdle checker reports idle
 * it asks StatService to send pending rows.
 */
package com.galmeto.statistics;

import java.util.TimerTask;

class IdleCheckTask extends TimerTask {
	final StatService service;
	IdleCheckTask(final StatService service) {
		this.service = service;
	}
	
	@Override
	public void run() {
		if (service.idleChecker != null) {
			StatLogger.debug("mStatIdle.isIdle()", "===============>>mStatIdle.isIdle()" + service.idleChecker.isIdle());
			if (service.idleChecker.isIdle()) {
				service.sendPendingInfo();
			}
		}			
	}
}
