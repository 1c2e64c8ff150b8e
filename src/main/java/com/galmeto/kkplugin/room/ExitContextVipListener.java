/*
 * Dialog button handler used as the cancel button of the VIP prompt in RoomExitDialog; it finishes
 * its context when that context is an Activity.
 */
package com.galmeto.kkplugin.room;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;

final class ExitContextVipListener implements DialogInterface.OnClickListener {
    ExitContextVipListener(Context context) {
        this.context = context;
    }

    final Context context;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Returns for a null context and for any context that is not an Activity.
        if (context == null || !(context instanceof Activity) || context == null) {
            return;
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        } else if (context instanceof Service) {
            ((Service) context).stopSelf();
        }
    }
}
