/*
 * Dialog button handler with the same logout steps as FinishLogoutClickListener. The Activity is
 * the fragment's room, a showing relogin dialog is dismissed before its reference is dropped, and
 * the task delivered is a LogoutDynamicTask.
 */
package com.galmeto.meshow.room.util;

import android.content.DialogInterface;

import com.galmeto.kkcommon.callback.CallbackRegistry;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.UI.listeners.AbstractRoomFragment;

final class LogoutDialogClickListener implements DialogInterface.OnClickListener {

    final boolean finishActivity;
    final AbstractRoomFragment owner;

    LogoutDialogClickListener(boolean finishActivity, AbstractRoomFragment owner) {
        this.finishActivity = finishActivity;
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // When finishActivity is true, getRoom() must be non-null.
        if (finishActivity)
            owner.getRoom().finish();
        AppSettings.getInstance().logout();
        MessageCenter.getInstance().postMessage(new AppMessage(2036, 0, 0, null, null, null));

        RoomUtils.reloginShowing = false;
        // As in LogoutClickListener, a relogin dialog that is not showing keeps its reference.
        if (null != RoomUtils.reloginDialog && RoomUtils.reloginDialog.isShowing()) {
            RoomUtils.reloginDialog.dismiss();
            RoomUtils.reloginDialog = null;
        }

        // The task holds a reference back to this listener and is handed over by the string key
        // "DynamicFragment".
        LogoutDynamicTask task = new LogoutDynamicTask(this);
        CallbackRegistry.getInstance().deliverByKey("DynamicFragment", task);
    }
}
