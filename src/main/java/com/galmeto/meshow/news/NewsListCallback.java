/*
 * Handles the message-list response for MessageNotification. It always stamps the pull-to-refresh
 * header with the current HH:mm time. On success it records the read time and paging start, then
 * turns the parser list that matches the activity's msgType into type 0 ListItem rows for the
 * adapter. The first entry of a non-empty list is also posted through MessageCenter as a MsgSheet
 * summary, while an empty list swaps the list for the empty view. A non-zero result code hides the
 * list and shows a retry view.
 */
package com.galmeto.meshow.news;

import android.view.View;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.struct.MsgSheet;
import com.galmeto.meshow.dynamic.adapter.LoadMoreAdapter;
import com.galmeto.meshow.room.struct.ActivityItem;
import com.galmeto.meshow.room.struct.MessageBoxItem;
import com.galmeto.meshow.room.struct.NoticeItem;
import com.galmeto.meshow.room.sns.httpparser.MessageBoxParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class NewsListCallback implements TaskCallback<MessageBoxParser> {

	final MessageNotification activity;

	NewsListCallback(MessageNotification activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(MessageBoxParser parser) {
		activity.emptyView.setVisibility(View.GONE);
		// The header time is refreshed whether or not the request succeeded.
		activity.timeFormat = new SimpleDateFormat("HH:mm",
				Locale.getDefault());
		activity.title = activity.timeFormat.format(Long
				.valueOf(System.currentTimeMillis()));
		activity.refreshView.setDateAndReset(activity
				.getString(R.string.last_update, activity.title));

		if (parser.getResultCode() == 0) {

			activity.listView.setVisibility(View.VISIBLE);
			activity.progressBar.hide();

			// lastReadTime and startTime are applied only when positive, so a zero leaves the
			// stored read mark and activity.lastNewsId untouched.
			if (parser.lastReadTime > 0)
				UserSettings.getInstance().recordMessageRead(parser.lastReadTime, activity.msgType);

			if (parser.startTime > 0)
				activity.lastNewsId = parser.startTime;

			// Types 3 and 9 both read parser.messages, 4 reads notices and 6 reads activities; any
			// other msgType leaves the adapter unchanged but the list visible.
			switch (activity.msgType) {
			case 3:
			case 9:

				ArrayList<MessageBoxItem> messages = parser.messages;
				if (null != messages && messages.size() > 0) {
					// The first message becomes the summary; its code is 2006 for type 3 and 12006
					// for type 9.
					if (messages.get(0) != null) {
						MessageBoxItem mbi = messages.get(0);
						MsgSheet sheet = new MsgSheet();
						sheet.id = mbi.id;
						sheet.time = mbi.time;
						sheet.type = activity.msgType;
						sheet.userId = UserSettings.getInstance().getUserId();
						sheet.attachment = mbi.attachment;
						sheet.content = mbi.nickname + mbi.content;
						sheet.readState = mbi.readState;
						sheet.relatedId = mbi.relatedId;
						MessageCenter.getInstance().postMessage(
								new AppMessage(
										activity.msgType == 3 ? 2006 : 12006,
										0, 16,
										null, null, sheet));
					}

					List<ListItem> data = new ArrayList<ListItem>();
					for (MessageBoxItem messageBoxItem : messages)
						data.add(new ListItem(messageBoxItem, 0));
					// maxTotal is passed as total, so whether more pages exist rests on the
					// adapter's page-size check.
					activity.adapter.setData(data, LoadMoreAdapter.maxTotal);
				} else {
					activity.listView.setVisibility(View.GONE);
					activity.emptyView.setVisibility(View.VISIBLE);
				}

				break;
			case 4:
				ArrayList<NoticeItem> notices = parser.notices;
				if (null != notices && notices.size() > 0) {
					if (notices.get(0) != null) {
						NoticeItem ni = notices.get(0);
						MsgSheet sheet = new MsgSheet();
						sheet.id = ni.id;
						sheet.time = ni.time;
						// Notices are posted with fixed type 4 and code 2003 and carry a title,
						// unlike the messages above.
						sheet.type = 4;
						sheet.userId = UserSettings.getInstance().getUserId();
						sheet.title = ni.title;
						sheet.content = ni.content;
						sheet.readState = ni.readFlag;
						MessageCenter.getInstance().postMessage(
								new AppMessage(2003, 0,
										16, null,
										null, sheet));
					}

					List<ListItem> data = new ArrayList<ListItem>();
					for (NoticeItem noticeItem : notices)
						data.add(new ListItem(noticeItem, 0));
					activity.adapter.setData(data, LoadMoreAdapter.maxTotal);
				} else {
					activity.listView.setVisibility(View.GONE);
					activity.emptyView.setVisibility(View.VISIBLE);
				}

				break;
			case 6:

				ArrayList<ActivityItem> activities = parser.activities;
				if (null != activities && activities.size() > 0) {

					if (activities.get(0) != null) {
						ActivityItem ai = activities.get(0);
						MsgSheet sheet = new MsgSheet();
						sheet.id = ai.id;
						sheet.time = ai.time;
						// Activity entries are posted with type 6 and code 2123, using the
						// activity's message as content.
						sheet.type = 6;
						sheet.userId = UserSettings.getInstance().getUserId();
						sheet.title = ai.title;
						sheet.content = ai.message;
						sheet.readState = ai.readState;
						MessageCenter.getInstance().postMessage(
								new AppMessage(2123,
										0, 16,
										null, null, sheet));
					}

					List<ListItem> data = new ArrayList<ListItem>();
					for (ActivityItem activityItem : activities)
						data.add(new ListItem(activityItem, 0));
					activity.adapter.setData(data, LoadMoreAdapter.maxTotal);
				} else {
					activity.listView.setVisibility(View.GONE);
					activity.emptyView.setVisibility(View.VISIBLE);
				}

				break;
			}

		} else {

			// Failure hides the list behind the retry view; RetryClickListener restarts the load
			// through checkMessages.
			activity.listView.setVisibility(View.GONE);
			activity.progressBar.setRetryView(R.string.kk_load_failed);
		}
	}
}
