/*
 * Runs when a notification finishes. It starts a ten-step countdown notification, and
 * LiveEndCountdownListener updates that notification at each step.
 */
package com.galmeto.kkplugin.room;

import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkplugin.R;
import com.galmeto.kkplugin.util.notification.NotificationHelper;
import com.galmeto.kkplugin.util.notification.NotificationMessage;

class LiveEndCountdownCallback implements NotificationHelper.CompletionListener {
    final ChatRoom room;

    LiveEndCountdownCallback(ChatRoom chatRoom) {
        room = chatRoom;
    }

    @Override
    public void onComplete() {
        // The first message is formatted with 10, matching the retry count of 10; 1000 is passed
        // as the second argument. Ticker and text start identical.
        room.notifyManager.scheduleRetry(10, 1000, new NotificationMessage(String.format(room.getString(R.string.kk_live_end_timetimer), 10), ResourceUtils.getStringByName("app_name"), String.format(room.getString(R.string.kk_live_end_timetimer), 10)), new LiveEndCountdownListener(this));
    }
}
