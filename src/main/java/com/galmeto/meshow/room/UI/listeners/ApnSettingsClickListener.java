/*
 * Dialog click handler that closes the dialog and then opens the system APN settings screen from
 * the activity hosting the room fragment.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.content.DialogInterface;
import android.content.Intent;

class ApnSettingsClickListener implements DialogInterface.OnClickListener {
    final AbstractRoomFragment activity;

    ApnSettingsClickListener(AbstractRoomFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed first, so it closes even if the launch below fails.
        dialog.dismiss();
        Intent intent = new Intent("android.settings.APN_SETTINGS");
        // Any exception from startActivity, such as no activity handling this action, is printed
        // and swallowed, so the click cannot crash the room.
        try {
            activity.getRoom().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
