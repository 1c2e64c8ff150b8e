/*
 * Timer task for the one-minute refresh: for a logged-in user whose last sync time is zero or
 * less, it refreshes the dynamic count unless refreshing was disabled, then requests
 * recommendations.
 */
package com.galmeto.meshow.util;

import com.galmeto.kkcommon.AppInitializer;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.HttpManager;

import java.util.TimerTask;

class DynamicCountRefreshTask extends TimerTask {
    final AppStatusBroadcastReceiver receiver;

    DynamicCountRefreshTask(AppStatusBroadcastReceiver appStatusBroadcastReceiver) {
        receiver = appStatusBroadcastReceiver;
    }

    public void run() {
        LogUtils2.debug("setHttpNewDynamicCount",
                "=========setHttpNewDynamicCount" + "mTimerRefreshTask");
        if (!AppSettings.getInstance().isLoggedOut()) {
            if (AppInitializer.getLastSyncTime() <= 0) {
                if (AppStatusBroadcastReceiver.refreshEnabled) {
                    HttpManager.getInstance().refreshDynamicCount(true);
                } else {
                    // A disabled flag skips this one count refresh and is reset, so the next
                    // qualifying tick refreshes again; the recommendation request still goes out.
                    AppStatusBroadcastReceiver.refreshEnabled = true;
                }
                HttpManager.getInstance().createRecommendRequest();
            }

        }
    }
}
