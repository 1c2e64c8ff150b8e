/*
 * Dialog handler that closes the dialog and sets the user setting named Uni3GNetFlowExceedPlay to
 * false. The stored fragment is not read.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.content.DialogInterface;

import com.galmeto.kkcommon.UserSettings;

class DisableSettingClickListener implements DialogInterface.OnClickListener {
    final AbstractRoomFragment activity;

    DisableSettingClickListener(AbstractRoomFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        UserSettings.getInstance().setUni3GNetFlowExceedPlay(false);
    }
}
