/*
 * Dialog button handler that dismisses the dialog and then leaves the screen behind it. A
 * BaseKKRoom exits its room. Any other Activity finishes unless its class is the one named in the
 * string. Any other context, including null, is left alone.
 */
package com.galmeto.kkcommon.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.galmeto.kkcommon.room.BaseKKRoom;

final class CloseDialogListener implements DialogInterface.OnClickListener {

    final Context context;

    CloseDialogListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (context instanceof BaseKKRoom) {
            ((BaseKKRoom) context).exitRoom();
        } else if (context instanceof Activity && !"com.galmeto.meshow.main.MainActivity".equals(context.getClass().getName())) {
            ((Activity) context).finish();
        }
    }
}
