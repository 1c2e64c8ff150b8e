/*
 * Handles a dialog button by dismissing the dialog, opening the system APN settings screen, and
 * then sending message 3 to the PlayManager listener.
 */
package com.galmeto.kkcommon.play;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class ApnSettingsListener implements DialogInterface.OnClickListener {

    private final PlayManager playManager;

    ApnSettingsListener(PlayManager playManager) {
        this.playManager = playManager;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        Intent intent = new Intent(Settings.ACTION_APN_SETTINGS);
        // A failed launch, such as no activity handling the action, is only logged, so the
        // listener below is still notified.
        try {
            playManager.context.startActivity(intent);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        if (playManager.listener != null) {
            playManager.listener.onMessage(3, null);
        }
    }
}
