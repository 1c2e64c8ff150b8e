/*
 * Reloads the task list through the handler's activity when the retry view is tapped.
 */
package com.galmeto.meshow.task;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final TaskHandler handler;

	RetryClickListener(TaskHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		handler.activity.loadTasks();
	}
}
