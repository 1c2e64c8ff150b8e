/*
 * Click handler that acts only while visibleFlag is true. It clears handler messages 808 and 803,
 * reposts 803 at once or after 10 seconds, resets sunshineAnimCount, then shows login for guests.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.view.View;

import com.galmeto.meshow.AppSettings;

class ToggleClickListener implements View.OnClickListener {
    final /* synthetic */ AbstractRoomFragment activity;
    final /* synthetic */ int withDelay;

    ToggleClickListener(AbstractRoomFragment activity, int withDelay) {
        this.activity = activity;
        this.withDelay = withDelay;
    }

    @Override
    public void onClick(View v) {
        if (activity.visibleFlag) {
            activity.handler.removeMessages(808);
            activity.handler.removeMessages(803);
            // A positive withDelay delays message 803 by 10000 ms; zero or a negative value sends
            // it immediately.
            if (withDelay > 0) {
                activity.handler.sendEmptyMessageDelayed(803, 10000);
            } else {
                activity.handler.sendEmptyMessage(803);
            }
            activity.sunshineAnimCount = 0;
            if (AppSettings.getInstance().isGuest()) {
                activity.showLoginPop();
            } else {
                // Only the delayed variant reports to roomCallback, and only when both presenter
                // and roomCallback exist. It then sets sunshineFlag and cancels the sunshine
                // messages.
                if (withDelay > 0) {
                    if (activity.presenter != null && activity.roomCallback != null) {
                        activity.roomCallback.reportThird(activity.presenter);
                        activity.sunshineFlag = true;
                        activity.cancelSunshineMessages();
                    }
                }
            }
        }

    }
}
