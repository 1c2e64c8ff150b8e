/*
 * Dialog button handler that finishes its activity when it is non-null; the instanceof test adds
 * nothing beyond that null check. It is the cancel button of the room-limit prompt.
 */
package com.galmeto.kkplugin.room;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishActivityIfPresentListener implements DialogInterface.OnClickListener {
    FinishActivityIfPresentListener(Activity act) {
        activity = act;
    }

    final Activity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity != null && activity instanceof Activity) {
            activity.finish();
        }
    }
}
