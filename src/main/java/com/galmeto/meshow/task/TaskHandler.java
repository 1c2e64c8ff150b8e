/*
 * Turns message codes 1, 2 and 3 from TaskActivity into the loading, list-shown and retry-error
 * states of the progress bar and task list. It overrides dispatchMessage, so messages queued with
 * sendMessage and the direct call in showError both run through the same switch. The error case
 * attaches a RetryClickListener that calls loadTasks again.
 */
package com.galmeto.meshow.task;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.kkcommon.util.LogUtils2;

class TaskHandler extends Handler {
	final TaskActivity activity;

	TaskHandler(TaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.progressBar.showLoading();
			activity.taskList.setVisibility(View.GONE);
			break;
		case 2:
			activity.progressBar.hideLoading();
			activity.taskList.setVisibility(View.VISIBLE);
			break;
		case 3:
			activity.taskList.setVisibility(View.GONE);
			// msg.obj must be a String, because showError puts its error text there.
			activity.progressBar.setRetryView((String)msg.obj);
			activity.progressBar.setRetryClickListener(new RetryClickListener(this));
			break;
		default:
			LogUtils2.error(TaskActivity.TAG,"undefine msg type->" + msg.what );
		}
	}
}
