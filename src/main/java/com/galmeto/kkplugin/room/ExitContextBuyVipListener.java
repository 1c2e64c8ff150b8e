/*
 * Dialog button handler that closes its context. An Activity is finished, a Service is stopped,
 * and a null or other context is left alone. RoomExitDialog attaches it to the buy-VIP button of
 * the force-exit prompt.
 */
package com.galmeto.kkplugin.room;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;

final class ExitContextBuyVipListener implements DialogInterface.OnClickListener {
    ExitContextBuyVipListener(Context context) {
        this.context = context;
    }

    final Context context;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (context != null) {
            if (context instanceof Activity) {
                ((Activity) context).finish();
            } else if (context instanceof Service) {
                ((Service) context).stopSelf();
            }
        }
    }
}
