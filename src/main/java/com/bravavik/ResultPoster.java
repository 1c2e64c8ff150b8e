/*
 * Carries one response string and, when run, passes it to the listener of the task's owner; it
 * holds no state beyond its two final fields.
 */
package com.bravavik;

/**
 * Delivers a request's status string to the owner's listener on the handler's thread.
 */
class ResultPoster implements Runnable {
	final RequestTask task;
	final String response;

	ResultPoster(RequestTask task, String response) {
		this.task = task;
		this.response = response;
	}

	@Override
	public void run() {
		task.owner.listener.onResult(response);
	}
}
