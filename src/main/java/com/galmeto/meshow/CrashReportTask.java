/*
 * Runnable that calls CrashHandler.sendCrashReportsToServer, so the file scan and upload queuing
 * run off the caller's thread.
 */
package com.galmeto.meshow;

class CrashReportTask implements Runnable {
    final CrashHandler crashHandler;

	CrashReportTask(CrashHandler handler) {
		crashHandler = handler;
	}

	public void run() {
		crashHandler.sendCrashReportsToServer();
	}
}
