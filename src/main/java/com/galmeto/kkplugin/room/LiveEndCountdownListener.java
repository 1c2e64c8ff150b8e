/*
 * Drives the countdown notification: each retry rewrites the message with the remaining count.
 * When retries run out, it stops the live session and closes the room.
 */
package com.galmeto.kkplugin.room;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkplugin.R;
import com.galmeto.kkplugin.util.notification.NotificationHelper;
import com.galmeto.kkplugin.util.notification.NotificationMessage;

class LiveEndCountdownListener implements NotificationHelper.RetryCallback {
    final LiveEndCountdownCallback owner;

    LiveEndCountdownListener(LiveEndCountdownCallback liveEndCountdownCallback) {
        owner = liveEndCountdownCallback;
    }

    @Override
    public NotificationMessage onRetry(int i, NotificationMessage notificationMessage) {
        // For example, i = 3 gives the kk_live_end_timetimer text formatted with 3, used for both
        // ticker and text.
        notificationMessage.ticker = String.format(owner.room.getString(R.string.kk_live_end_timetimer), i);
        notificationMessage.text = notificationMessage.ticker;
        // At the last step, i = 1, the count text is replaced by the live-end title.
        if (i == 1) {
            notificationMessage.ticker = owner.room.getString(R.string.kk_room_live_end_title);
            notificationMessage.text = notificationMessage.ticker;
        }
        return notificationMessage;
    }

    @Override
    public void onRetryExhausted() {
        // Stops notifications, clears needResume, and sets isSending. It then stops the live
        // stream if a layout exists, records that the finish came from the notification, and
        // finishes.
        owner.room.notifyManager.stop();
        owner.room.needResume = false;
        owner.room.isSending = true;
        if (owner.room.videoChatLayout != null)
            owner.room.videoChatLayout.stopLive();
        UserSettings.getInstance().setLiveFinishFromNtf(true);
        owner.room.finish();
    }
}
