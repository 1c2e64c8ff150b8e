/*
 * Dialog button handler that dismisses the dialog and then closes the screen that owns it. Rooms
 * exit through exitRoom, other activities finish, and the activity class named in the string stays
 * open.
 */
package com.galmeto.kkcommon.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.galmeto.kkcommon.room.BaseKKRoom;

final class CloseRoomListener implements DialogInterface.OnClickListener {

    final Context context;

    CloseRoomListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // A null context skips both branches, which instanceof would also do on its own.
        if (null != context) {
            if (context instanceof BaseKKRoom) {
                ((BaseKKRoom) context).exitRoom();
            } else if (context instanceof Activity && !"com.galmeto.meshow.main.MainActivity".equals(context.getClass().getName())) {
                ((Activity) context).finish();
            }
        }
    }
}
