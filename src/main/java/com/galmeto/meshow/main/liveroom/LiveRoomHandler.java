/*
 * Drives the live room screen's loading state from messages: what 1 shows a loading view, 2
 * reveals the list and hides the progress bar, and 3 hides the list and shows a retry view whose
 * tap reloads rooms.
 */
package com.galmeto.meshow.main.liveroom;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.kkcommon.util.LogUtils2;

class LiveRoomHandler extends Handler {
    final LiveRoomActivity activity;
    
    LiveRoomHandler(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
        case 1:
            activity.progressBar.setLoadingView(msg.arg1);
            break;
        case 2:
            activity.listView.setVisibility(View.VISIBLE);
            activity.progressBar.hide();
            break;
        case 3:
            activity.listView.setVisibility(View.GONE);
            activity.progressBar.setRetryView(msg.arg1);
            // A new RetryClickListener is attached on each failure; its tap calls the activity's
            // loadRooms.
            activity.progressBar.setRetryClickListener(new RetryClickListener(this));
            break;
        default:
            LogUtils2.error(activity.TAG, "undefine msg type->" + msg.what);
            break;
        }
    }
}
