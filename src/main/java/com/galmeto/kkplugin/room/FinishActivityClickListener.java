/*
 * Dialog button handler that finishes the given activity unconditionally. RoomExitDialog uses it
 * for the buy-VIP button of the room-limit prompt when the user is logged in.
 */
package com.galmeto.kkplugin.room;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishActivityClickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    FinishActivityClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
