/*
 * Retry tap on the history error view: when the activity has a non-zero room id, it requests the
 * records again and shows the progress view.
 */
package com.galmeto.kkcommon.room.redpackage;

import android.view.View;

class RetryClickListener implements View.OnClickListener
{
	final StateHandler handler;

	RetryClickListener(StateHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v)
	{
		if (handler.activity.roomId != 0) {
			handler.activity.requestRecords(handler.activity.roomId);
			handler.activity.progress.show();
		}
	}
}
