/*
 * Handles the server reply to an upload made by postData, pruning uploaded rows on success and
 * ending any idle wait.
 */
package com.galmeto.statistics;

import com.bravavik.ConditionalRequest;

class PostDataListener implements ConditionalRequest.ResponseListener {
	final StatService service;
	PostDataListener(final StatService service) {
		this.service = service;
	}
	
	@Override
	public void onResult(String text) {
		StatLogger.debug("text", "===============>>text" + text);
		// A reply of "1", in any case, deletes rows up to lastUploadTime; any other reply keeps
		// them for a later upload.
		if (text.equalsIgnoreCase("1")) {
			int hasDeleteCount = service.dbHelper.deleteUploaded(service.lastUploadTime);
			StatLogger.debug("hasDeleteCount", "===============>>hasDeleteCount" + hasDeleteCount);
		}
		// Cleared on every reply so QueueCheckTask, which acts only while idleTimer is null, can
		// start a new idle wait.
		if (service.idleTimer != null) {
			service.idleTimer.cancel();
			service.idleTimer = null;
		}
		if (service.idleTask != null) {
			service.idleTask.cancel();
			service.idleTask = null;
		}
	}
}
