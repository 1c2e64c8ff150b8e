/*
 * Completion listener that runs after each delayed notification is shown. While retries remain, it
 * reports the count to the callback and schedules the same message again through the singleton.
 * When none remain, it reports exhaustion. For example, scheduleRetry(3, ...) shows the message
 * three times: onRetry(2), then onRetry(1), then onRetryExhausted.
 */
package com.galmeto.kkplugin.util.notification;

class RetryTask implements NotificationHelper.CompletionListener {
	final int delay;
	final int remaining;
	final NotificationHelper.RetryCallback callback;
	final NotificationMessage message;
	final NotificationHelper owner;

	RetryTask(NotificationHelper owner, int remaining,
			NotificationHelper.RetryCallback callback,
			NotificationMessage message, int delay) {
		super();
		this.owner = owner;
		this.remaining = remaining;
		this.callback = callback;
		this.message = message;
		this.delay = delay;
	}

	@Override
	public void onComplete() {

		// A zero or negative count ends the chain here. This includes scheduleRetry called with 1
		// or less, which shows the message once.
		if (remaining <= 0) {
			callback.onRetryExhausted();
		} else {
			callback.onRetry(remaining, message);
			NotificationHelper.instance.scheduleRetry(remaining, delay, message,
					callback);
		}

	}
}
