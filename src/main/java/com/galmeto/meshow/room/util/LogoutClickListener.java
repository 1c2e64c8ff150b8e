/*
 * Dialog button handler that clears the token, tells the fragment's presenter to exit, resets the
 * relogin flag, and dismisses the relogin dialog if it is showing.
 */
package com.galmeto.meshow.room.util;

import android.content.DialogInterface;

import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.UI.listeners.AbstractRoomFragment;

final class LogoutClickListener implements DialogInterface.OnClickListener {

    final AbstractRoomFragment owner;

    LogoutClickListener(AbstractRoomFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppSettings.getInstance().setToken(null);
        owner.getPresenter().exit();
        RoomUtils.reloginShowing = false;
        // A relogin dialog that is not showing keeps its reference; only a showing one is
        // dismissed and set to null.
        if (null != RoomUtils.reloginDialog && RoomUtils.reloginDialog.isShowing()) {
            RoomUtils.reloginDialog.dismiss();
            RoomUtils.reloginDialog = null;
        }
    }
}
