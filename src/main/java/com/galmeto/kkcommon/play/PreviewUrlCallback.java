/*
 * Turns a stream lookup result into a play url on the PlayManager. On success it stores roomUrl
 * and either plays it at once or, when cdnType is at most 2 and redirect is set, installs a
 * RedirectCallback and schedules a RedirectRunnable. The final url is then chosen once the address
 * levels are known. Both package-private fields are read by RedirectCallback and RedirectRunnable.
 */
package com.galmeto.kkcommon.play;

import android.os.Handler;
import android.text.TextUtils;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.StreamParser;
import com.galmeto.kkcommon.util.LogUtils2;

class PreviewUrlCallback implements TaskCallback<StreamParser> {

    final boolean playAfterLoad;
    final PlayManager playManager;

    PreviewUrlCallback(PlayManager playManager, boolean playAfterLoad) {
        this.playManager = playManager;
        this.playAfterLoad = playAfterLoad;

    }

    @Override
    public void onResult(StreamParser mediaUrlParser) {
        // A locked url or a null parser drops the result, and a nonzero result code is ignored
        // below.
        if (playManager.urlLocked || mediaUrlParser == null) {
            return;
        }

        if (mediaUrlParser.getResultCode() == 0) {
            playManager.roomUrl = mediaUrlParser.getLiveStream();
            if (playManager.roomKind == 12) {
                playManager.roomUrl = mediaUrlParser.liveStreamUrl;
            }
            LogUtils2.debug(PlayManager.TAG, "==========1202 PreviewUrl = " + playManager.roomUrl);
            // For example, cdnType 3 with redirect set still goes straight to setVideoSource with
            // roomUrl.
            if (mediaUrlParser.cdnType <= 2 && mediaUrlParser.redirect) {
                // A url that is already set is kept, and no redirect wait is started.
                if(!TextUtils.isEmpty(playManager.url)) {
                    LogUtils2.debug(PlayManager.TAG, "======513 ip already got from socket");
                } else {
                    LogUtils2.debug(PlayManager.TAG, "======513 ip  redirect");
                    // Whichever of RedirectRunnable (100 ms later) or ScheduleIpCallback reaches
                    // onReady first uses up this callback, because onReady clears it. With a null
                    // context, only ScheduleIpCallback can fire it.
                    playManager.callback = new RedirectCallback(this);
                    if (playManager.context != null) {
                        new Handler(playManager.context.getMainLooper()).postDelayed(new RedirectRunnable(this), 100);
                    }
                }
            } else {
                playManager.setVideoSource(playManager.roomUrl);
                LogUtils2.debug(PlayManager.TAG, "======513 ip not redirect");
            }
        }
    }

}
