/*
 * Switches the red-packet page between views by message code. Code 3 shows progress, 5 shows a
 * retry view, 6 shows the empty text, and 4 shows the history list. Code 1 refreshes the send page
 * and 2 runs the back handling.
 */
package com.galmeto.kkcommon.room.redpackage;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.kkcommon.R;

class StateHandler extends Handler
{
	final RedPacketActivity activity;

	StateHandler(RedPacketActivity activity) {
		this.activity = activity;
	}

	/**
	 * Overriding dispatchMessage instead of handleMessage means direct calls, such as the one in
	 * HistoryLoadCallback, run immediately on the caller's thread.
	 */
	@Override
	public void dispatchMessage(Message msg)
	{
		int state = msg.what;

		switch (state) {
			case 3:
				activity.historyList.setVisibility(View.GONE);
				activity.emptyLayout.setVisibility(View.GONE);
				activity.progress.show();
				break;

			case 5:
				activity.historyList.setVisibility(View.GONE);
				activity.emptyLayout.setVisibility(View.GONE);
				// The retry view is set up from the message's arg1, and a fresh retry listener is
				// attached each time.
				activity.progress.setRetryView(msg.arg1);
				activity.progress.setRetryClickListener(new RetryClickListener(this));
				break;

			case 6:
				activity.historyList.setVisibility(View.GONE);
				activity.emptyLayout.setVisibility(View.VISIBLE);
				activity.noneText.setVisibility(View.VISIBLE);
				activity.noneText.setText(activity.getResources().getString(R.string.kk_redpacket_none));
				activity.progress.hide();
				break;

			case 4:
				activity.historyList.setVisibility(View.VISIBLE);
				activity.emptyLayout.setVisibility(View.GONE);
				activity.progress.hide();
				break;

			case 1:
				activity.updateSendPage();
				break;

			case 2:
				activity.onBackPressed();
				break;

			// Unknown codes are ignored.
			default:
				break;
		}
	}
}
