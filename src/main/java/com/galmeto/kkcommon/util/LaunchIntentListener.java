/*
 * Dialog button handler that dismisses the dialog, builds a room intent from the stored room id,
 * type, flag and extra, and starts it.
 */
package com.galmeto.kkcommon.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class LaunchIntentListener implements DialogInterface.OnClickListener {

    final Context context;
    final long roomId;
    final int type;
    final int flag;
    final String extra;

    LaunchIntentListener(Context context, long roomId, int type, int flag, String extra) {
        this.context = context;
        this.roomId = roomId;
        this.type = type;
        this.flag = flag;
        this.extra = extra;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        try {
            Intent it = CommonUtils.createRoomIntent(context, roomId, type, flag, extra);
            CommonUtils.startIntent(context, it);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
