/*
 * Cancel-button handler that records in UserSettings that playback on this network is not allowed.
 * It then sends the listener the same message 3 that ApnSettingsListener sends, and starts no
 * playback.
 */
package com.galmeto.kkcommon.play;

import android.content.DialogInterface;

import com.galmeto.kkcommon.UserSettings;

class NetworkDialogCancelListener implements DialogInterface.OnClickListener {

    private final PlayManager playManager;

    NetworkDialogCancelListener(PlayManager playManager) {
        this.playManager = playManager;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        UserSettings.getInstance().setUni3GNetFlowExceedPlay(false);
        if (playManager.listener != null) {
            playManager.listener.onMessage(3, null);
        }
    }
}
