/*
 * Stores the address levels from the scheduling reply on the PlayManager, resolves the play url
 * from them once roomUrl is known, and then fires any pending redirect callback.
 */
package com.galmeto.kkcommon.play;

import android.text.TextUtils;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.PathParser;
import com.galmeto.kkcommon.util.LogUtils2;

class ScheduleIpCallback implements TaskCallback<PathParser> {

    private final PlayManager playManager;

    ScheduleIpCallback(PlayManager playManager) {
        this.playManager = playManager;
    }

    @Override
    public void onResult(PathParser mediaServerParser) {
        if (mediaServerParser != null && mediaServerParser.getResultCode() == 0) {
            // urlLevels is overwritten even when the returned array is null or empty; in that case
            // nothing else runs, and a later RedirectCallback falls back to roomUrl.
            playManager.urlLevels = mediaServerParser.getParts();
            if (playManager.urlLevels != null && playManager.urlLevels.length > 0) {
                LogUtils2.debug(PlayManager.TAG, "==========1202 IpSchedule mScheduleIPs = " + playManager.urlLevels[0]);
                if(!TextUtils.isEmpty(playManager.roomUrl)) {
                    playManager.resolveUrl();
                }
                if (playManager.callback != null) {
                    playManager.callback.onReady();
                }
            }
        }
    }
}
