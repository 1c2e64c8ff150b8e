/*
 * Dialog button handler that closes its context. It finishes an Activity, stops a Service, and
 * ignores null and other context types. RoomExitDialog uses it as the cancel button of the login
 * prompt for force-exit tags 4 and 6.
 */
package com.galmeto.kkplugin.room;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;

final class ExitContextClickListener implements DialogInterface.OnClickListener {
    ExitContextClickListener(Context context) {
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
