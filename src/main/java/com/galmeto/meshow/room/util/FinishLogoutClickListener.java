/*
 * Dialog button handler for a forced logout. It optionally finishes the given Activity, logs out
 * through AppSettings, and posts message 2036 to MessageCenter. It then clears RoomUtils' relogin
 * flag and dialog reference, and delivers an ExitDynamicTask under the key "DynamicFragment".
 */
package com.galmeto.meshow.room.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.galmeto.kkcommon.callback.CallbackRegistry;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.meshow.AppSettings;

final class FinishLogoutClickListener implements DialogInterface.OnClickListener {

    final boolean finishActivity;
    final Activity activity;

    FinishLogoutClickListener(boolean finishActivity, Activity activity) {
        this.finishActivity = finishActivity;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // finish only requests that the Activity close; the remaining logout steps still run
        // during this click.
        if (finishActivity) activity.finish();

        AppSettings.getInstance().logout();
        MessageCenter.getInstance().postMessage(new AppMessage(2036, 0, 0, null, null, null));

        // Unlike LogoutDialogClickListener, this clears the stored relogin dialog reference
        // without calling dismiss on it.
        RoomUtils.reloginShowing = false;
        RoomUtils.reloginDialog = null;

        ExitDynamicTask task = new ExitDynamicTask(this);
        CallbackRegistry.getInstance().deliverByKey("DynamicFragment", task);
    }
}
