/*
 * Cancel handler for the common exit dialog. It logs the cancel and finishes the context, which is
 * cast to Activity, so backing out of the dialog also closes the screen.
 */
package com.galmeto.kkplugin.room;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.galmeto.kkcommon.util.LogUtils2;

final class ExitOnCancelListener implements DialogInterface.OnCancelListener {

    ExitOnCancelListener(Context context) {
        this.context = context;
    }

    final Context context;

    @Override
    public void onCancel(DialogInterface dialog) {
        LogUtils2.verbose("RoomUtil", "onCancel");
        ((Activity) context).finish();
    }
}
