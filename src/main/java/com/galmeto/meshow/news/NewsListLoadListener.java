/*
 * Turns a parsed message-box response into rows for the MessageNotification list. A nonzero result
 * code appends null. Otherwise msgType picks which parser list to read: 3 and 9 read messages, 6
 * reads activities and 4 reads notices. Each entry is wrapped in a ListItem of type 0 and the rows
 * are appended as one batch. A missing or empty list appends null, just as a failure does.
 */
package com.galmeto.meshow.news;

import android.view.View;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.httpparser.MessageBoxParser;
import com.galmeto.meshow.room.struct.ActivityItem;
import com.galmeto.meshow.room.struct.MessageBoxItem;
import com.galmeto.meshow.room.struct.NoticeItem;

import java.util.ArrayList;

class NewsListLoadListener implements TaskCallback<MessageBoxParser> {

    final MessageNotification notification;

    NewsListLoadListener(MessageNotification notification) {
        this.notification = notification;
    }

    @Override
    public void onResult(MessageBoxParser result) {
        // The empty view is hidden and the list shown even when the request fails, so a failed
        // load still ends the progress and the load-more state.
        notification.emptyView.setVisibility(View.GONE);
        notification.listView.setVisibility(View.VISIBLE);
        notification. progressBar.hide();
        // Any nonzero code counts as failure, and none of the parser's lists are read.
        if (result.getResultCode() != 0) {
            notification.adapter.appendData(null);
            return;
        }

        // Any msgType other than 3, 4, 6 and 9 appends nothing, not even null.
        switch (notification.msgType) {
            case 3:
            case 9:
                ArrayList<MessageBoxItem> messages = result.messages;
                if (messages != null && messages.size() > 0) {
                    ArrayList<ListItem> items = new ArrayList<ListItem>();
                    for (MessageBoxItem item : messages) {
                        // Type 0 is the view type that NewsNotifyAdapter draws with its notice
                        // layout.
                        items.add(new ListItem(item, 0));
                    }
                    notification.adapter.appendData(items);
                } else {
                    notification.adapter.appendData(null);
                }
                break;
            case 6:
                ArrayList<ActivityItem> activities = result.activities;
                if (activities != null && activities.size() > 0) {
                    ArrayList<ListItem> items = new ArrayList<ListItem>();
                    for (ActivityItem item : activities) {
                        items.add(new ListItem(item, 0));
                    }
                    notification.adapter.appendData(items);
                } else {
                    notification.adapter.appendData(null);
                }
                break;
            case 4:
                ArrayList<NoticeItem> notices = result.notices;
                if (notices != null && notices.size() > 0) {
                    ArrayList<ListItem> items = new ArrayList<ListItem>();
                    for (NoticeItem item : notices) {
                        items.add(new ListItem(item, 0));
                    }
                    notification.adapter.appendData(items);
                } else {
                    notification.adapter.appendData(null);
                }
                break;
        }
    }
}
