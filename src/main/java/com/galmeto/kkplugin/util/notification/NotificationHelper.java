/*
 * A process-wide singleton that drives one ongoing status-bar notification. It is bound by attach
 * to the latest Activity. Calls must go attach, then initNotification, then the show or schedule
 * methods, because initNotification creates the manager, notification and handler they use. Every
 * show posts under id 0, so each message replaces the previous one. Scheduled messages are
 * DelayedTasks on the handler, and they display only while idle is false. cancelAll sets idle,
 * clears the notification and removes queued tasks. RetryTask chains repeats through the
 * completion listener.
 */
package com.galmeto.kkplugin.util.notification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * System notification (notification bar) auxiliary class 
 */
public class NotificationHelper {
	/**
	 * Shared by RetryTask, which schedules later retries through it. release() sets it back to
	 * null.
	 */
	static NotificationHelper instance;
	Activity activity;
	private NotificationManager notificationManager;
	private Notification notification;
	private PendingIntent pendingIntent;
	private Handler handler;
	/**
	 * false while scheduled messages are wanted and true after cancelAll. Writes to it are made
	 * under lock.
	 */
	boolean idle = true;

	/**
	 * Each DelayedTask adds itself here when it is built and removes itself after it shows.
	 * cancelAll uses the list to pull still-queued tasks off the handler.
	 */
	List<Runnable> pendingTasks = new ArrayList<Runnable>();

	Object lock = new Object();

	/**
	 * The first call creates the instance. Every call then rebinds it to the given activity. If a
	 * notification already exists, its timestamp is reset to now, which takes effect on the next
	 * notify.
	 */
	public static NotificationHelper attach(Activity activity) {
		if (instance == null) {
			synchronized (NotificationHelper.class) {
				if (instance == null) {
					instance = new NotificationHelper();
				}
			}
		}
		instance.activity = activity;

		if (instance.notification != null) {
			instance.notification.when = System.currentTimeMillis();
		}

		return instance;

	}

	/**
	 * Uses whichever activity is currently attached, both for the main-looper handler and for the
	 * intent target class. It returns the singleton.
	 */
	private NotificationHelper buildNotification(int resId, String tickerText,
			String title, String text) {
		handler = new Handler(activity.getMainLooper());
		notificationManager = (NotificationManager) activity
				.getSystemService(Activity.NOTIFICATION_SERVICE);
		notification = new Notification(resId, tickerText,
				System.currentTimeMillis());

		final Intent intent = new Intent();
		// The tap intent reopens the attached activity's class in a new task.
		intent.setClass(instance.activity, instance.activity.getClass());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_MULTIPLE_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		pendingIntent = PendingIntent.getActivity(activity, 0, intent, 0);
		notification.setLatestEventInfo(instance.activity, title, text,
				pendingIntent);

		// FLAG_NO_CLEAR keeps the notification from being removed by the user's clear-all.
		// Assigning it replaces any other flag bits.
		notification.flags = Notification.FLAG_NO_CLEAR;

		return instance;
	}

	/**
	 * Builds only once, while notificationManager is null. Later calls, even with a different
	 * icon, keep the first one.
	 */
	public NotificationHelper initNotification(int resId) {
		if (notificationManager == null)
			instance = buildNotification(resId, "", "", "");

		return instance;
	}

	public void showNotification(String ticker, String title, String text) {
		notification.tickerText = ticker;
		notification.setLatestEventInfo(instance.activity, title, text,
				pendingIntent);
		notificationManager.notify(0, notification);
	}

	/**
	 * A null or empty title falls back to showTicker, which uses the ticker as the title and
	 * leaves the body empty.
	 */
	public void showMessage(NotificationMessage message) {
		if (message.title == null || "".equals(message.title)) {
			showTicker(message.ticker);
		} else {
			showNotification(message.ticker, message.title, message.text);
		}
	}

	public void showTicker(String ticker) {
		notification.tickerText = ticker;
		notification.setLatestEventInfo(instance.activity, ticker, "",
				pendingIntent);
		notificationManager.notify(0, notification);
	}

	/**
	 * Inner class, so it reads and updates the helper's idle flag and pendingTasks list.
	 */
	class DelayedTask implements Runnable {

		NotificationMessage message;
		CompletionListener listener;

		public DelayedTask(NotificationMessage message, CompletionListener listener) {
			this.message = message;
			this.listener = listener;
			pendingTasks.add(this);
		}

		@Override
		public void run() {
			// If cancelAll set idle before this runs, nothing is shown, the listener is not called
			// and the task stays in the list.
			if (!idle) {
				instance.showMessage(message);
				pendingTasks.remove(this);
				if (listener != null) {
					listener.onComplete();
				}
			}

		}

	}

	/**
	 * Delayed notification task interface
	 */
	public interface CompletionListener {
		public void onComplete();
	}

	public interface RetryCallback {
		public NotificationMessage onRetry(int retryNum,
				NotificationMessage message);

		public void onRetryExhausted();
	}

	/**
	 * Notification after a delay
	 * @param delay
	 *            time delay
	 * @param message
	 *            notification content
	 */
	public void scheduleDelayed(int delay, NotificationMessage message,
			CompletionListener callback) {

		synchronized (lock) {
			idle = false;
		}
		handler.postDelayed(new DelayedTask(message, callback), delay);

	}

	/**
	 * Notify delay retry
	 * @param retryNum
	 *            the maximum number of retries
	 * @param delay
	 *            setting delay time
	 * @param message
	 *            notification content
	 * @param callback
	 *            retry callback
	 */
	public void scheduleRetry(int retryNum, int delay,
			NotificationMessage message, RetryCallback callback) {
		// One retry is used up by this first showing. For example, retryNum 3 gives the RetryTask
		// 2 remaining.
		RetryTask retry = new RetryTask(this, retryNum - 1, callback, message,
				delay);
		DelayedTask delayed = new DelayedTask(message, retry);
		synchronized (lock) {
			idle = false;
		}
		// Like scheduleDelayed, idle is cleared before posting so the task shows its message
		// unless cancelAll() runs in between.
		handler.postDelayed(delayed, delay);
	}

	/**
	 * The flag is set before callbacks are removed, so a task that is already running skips its
	 * message.
	 */
	public void cancelAll() {
		synchronized (lock) {
			idle = true;
		}
		if (notificationManager != null) {
			notificationManager.cancelAll();
		}

		if (pendingTasks.size() > 0) {
			for (Runnable task : pendingTasks) {
				handler.removeCallbacks(task);
			}
		}
	}

	public void stop() {
		cancelAll();
	}

	/**
	 * Drops the activity and the singleton, so the next attach builds a fresh instance and
	 * initNotification has to run again.
	 */
	public void release() {
		activity = null;
		instance = null;
	}

}
