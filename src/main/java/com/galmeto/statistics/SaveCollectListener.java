/*
 * Handles the reply to the upload-permission request from requestStatus: logs it and passes the
 * text to saveCollectResult, which caches it and may start the queue check.
 */
package com.galmeto.statistics;

import com.bravavik.ConditionalRequest;

class SaveCollectListener implements ConditionalRequest.ResponseListener {
	final StatService service;
	SaveCollectListener(final StatService service) {
		this.service = service;
	}
		
	@Override
	public void onResult(String response) {
		StatLogger.info("statistics StatService", "timer data uploaded.=" + response);
		service.saveCollectResult(response);
	}
}
