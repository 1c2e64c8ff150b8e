/*
 * Confirm-button handler that records in UserSettings that playback on this network is allowed,
 * then restarts playback from the PlayManager's current url.
 */
package com.galmeto.kkcommon.play;

import android.content.DialogInterface;

import com.galmeto.kkcommon.UserSettings;

class MobileDataConfirmListener implements DialogInterface.OnClickListener {

    private final PlayManager playManager;

    MobileDataConfirmListener(PlayManager playManager) {
        this.playManager = playManager;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        UserSettings.getInstance().setUni3GNetFlowExceedPlay(true);
        // Same order as in Uni3GUrlCallback: when forceRefresh is set, pause first, then set the
        // source.
        if (playManager.forceRefresh) {
            playManager.pausePlayback();
        }
        playManager.setVideoSource(playManager.url);
    }
}
