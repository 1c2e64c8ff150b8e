/*
 * Dialog confirm handler that first lets the room fragment intercept the click through
 * checkAndRun, passing a callback bound to this listener and its dialog. When checkAndRun returns
 * false, it closes the dialog, opens the shop for the stored type, and may record a page report.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.content.Context;
import android.content.DialogInterface;

import com.galmeto.kkcommon.util.RemarkReporter;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final AbstractRoomFragment.RoomHandler listener;
    final AbstractRoomFragment activity;
    final int type;
    final boolean showToast;
    final Context context;

    ConfirmClickListener(AbstractRoomFragment.RoomHandler listener, AbstractRoomFragment activity, int type, boolean showToast, Context context) {
        this.listener = listener;
        this.activity = activity;
        this.type = type;
        this.showToast = showToast;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A true result means the fragment took the click, and nothing more happens here.
        if (!activity.checkAndRun(new ConfirmCallback(this, dialog))) {
            dialog.dismiss();
            activity.openShop(activity.roomId, type);
            // showToast only decides whether the report call is made, and this method shows no
            // toast.
            if (showToast)
                RemarkReporter.insertNormalPage(context, "8", "805");

        }
    }
}
