/*
 * Handles the last-read-time response that precedes the list load. On success it stores the value
 * in msgCount, records it as read for the current msgType when positive, and then starts
 * loadMessages. On failure it hides the list and shows a retry view.
 */
package com.galmeto.meshow.news;

import android.view.View;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.httpparser.LastReadTimeParser;

class RoomInfoCallback implements TaskCallback<LastReadTimeParser> {

	final MessageNotification activity;

	RoomInfoCallback(MessageNotification activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(LastReadTimeParser parser) {
		if (parser.getResultCode() == 0) {
			activity.msgCount = parser.lastReadTime;
			if (activity.msgCount > 0)
				UserSettings.getInstance().recordMessageRead(parser.lastReadTime, activity.msgType);
			
			activity.loadMessages();
		} else {

			activity.listView.setVisibility(View.GONE);
			activity.progressBar.setRetryView(R.string.kk_load_failed);
		}
	}
}
