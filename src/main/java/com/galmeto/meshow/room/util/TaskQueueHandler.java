/*
 * Handler that passes each non-null Message.obj to its TaskQueueThread's onTaskCompleted. Any
 * exception there is printed, so a failing callback does not propagate out of handleMessage.
 */
package com.galmeto.meshow.room.util;

import android.os.Handler;
import android.os.Message;

class TaskQueueHandler extends Handler {

	final TaskQueueThread owner;

	TaskQueueHandler(TaskQueueThread owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj != null) {
			try {
				owner.onTaskCompleted(msg.obj);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
