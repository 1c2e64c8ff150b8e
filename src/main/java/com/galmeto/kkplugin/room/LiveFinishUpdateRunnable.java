/*
 * Pushes fetched live statistics into the finish screen's views: two time displays, the audience
 * count, the gift total, and the share and gift counts. It then starts loading the rank list.
 */
package com.galmeto.kkplugin.room;

import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkplugin.http.parse.RoomLiveStatsParser;
import com.galmeto.kkplugin.util.PluginUtil;

class LiveFinishUpdateRunnable implements Runnable {
    final LiveFinishActivity activity;
    final long idFirst;
    final long idSecond;
    final RoomLiveStatsParser stats;

    LiveFinishUpdateRunnable(LiveFinishActivity activity2, long j, long j2, RoomLiveStatsParser statsParser) {
        this.activity = activity2;
        this.idFirst = j;
        this.idSecond = j2;
        this.stats = statsParser;
    }

    @Override
    public void run() {
        // idFirst is shown with the flag false and idSecond with the flag true.
        this.activity.updateTimeDisplay(this.idFirst, false);
        this.activity.updateTimeDisplay(this.idSecond, true);
        this.activity.audienceCountText.setText(String.valueOf(this.stats.getAudienceCount()));
        // When AppSettings.environment equals 10, the raw gift total is shown; any other value
        // shows the total after PluginUtil.scaleByFactor.
        if (AppSettings.environment == 10) {
            this.activity.xiubiCountText.setText(String.valueOf(this.stats.getGiftTotal()));
        } else {
            this.activity.xiubiCountText.setText(String.valueOf(PluginUtil.scaleByFactor(this.stats.getGiftTotal())));
        }
        this.activity.shareCountText.setText(String.valueOf(this.stats.getShareCount()));
        this.activity.giftCountText.setText(String.valueOf(this.stats.getGiftCount()));
        // Runs after every count is set, so the rank load starts once the stats are on screen.
        this.activity.loadBangRank();
    }
}
