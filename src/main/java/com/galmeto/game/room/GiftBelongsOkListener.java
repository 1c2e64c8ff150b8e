/*
 * Click handler for the OK button of the gift-restriction dialog; it dismisses the dialog, then
 * opens the stored intent for a result when one was given.
 */
package com.galmeto.game.room;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galmeto.kkcommon.util.LogUtils2;

final class GiftBelongsOkListener implements View.OnClickListener {
    final Dialog dialog;
    final Intent intent;
    final int requestCode;
    final Context context;

    GiftBelongsOkListener(Dialog dialog, Intent intent, int requestCode, Context context) {
        this.dialog = dialog;
        this.intent = intent;
        this.requestCode = requestCode;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        LogUtils2.verbose(GiftBelongsHelper.logTag, "okIntent:" + intent);
        LogUtils2.verbose(GiftBelongsHelper.logTag, "reqCode:" + requestCode);
        // A null intent, which GiftBelongsHelper passes for unknown types, turns the button into a
        // plain close. The cast requires the stored context to be an Activity.
        if (null != intent) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }
}
