/*
 * Runs the owner's requestStatus on a pool thread, then hands the string to its listener through
 * mainHandler when set, or directly otherwise.
 */
package com.bravavik;

class RequestTask implements Runnable {
	final ConditionalRequest owner;

	RequestTask(ConditionalRequest owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		//在子线程中执行请求
		String response = owner.requestStatus();
		if (owner.listener != null) {
			if (ConditionalRequest.mainHandler != null) {
				ConditionalRequest.mainHandler.post(new ResultPoster(this,
						response));
			} else
				owner.listener.onResult(response);
		}
	}
}
