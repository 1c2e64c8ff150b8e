/*
 * Listener for the probe request StatService sends in init; it only logs the reply through
 * StatLogger.
 */
package com.galmeto.statistics;

import com.bravavik.ConditionalRequest;

class CollectListener implements ConditionalRequest.ResponseListener {
	final StatService service;
	CollectListener(final StatService service) {
		this.service = service;
	}
		
	@Override
	public void onResult(String response) {
		StatLogger.info("StatService", "timer data uploaded.=" + response);
	}
}
