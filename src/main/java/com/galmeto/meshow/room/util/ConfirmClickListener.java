/*
 * Dialog button handler whose only effect is to dismiss the AlertDialogBuilder passed in, so the
 * button closes the dialog and does nothing else.
 */
package com.galmeto.meshow.room.util;

import android.content.DialogInterface;

import com.galmeto.kkcommon.widget.CustomDialog.AlertDialogBuilder;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

    final AlertDialogBuilder callback;

    ConfirmClickListener(AlertDialogBuilder callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.dismiss();
    }

}
