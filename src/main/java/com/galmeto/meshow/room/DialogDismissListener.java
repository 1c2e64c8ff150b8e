/*
 * Cancel button for RoomMessageHistory's confirm dialogs; it closes the dialog and leaves the
 * history untouched.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

/**
 * 确认框的取消键：只关闭对话框。
 */
class DialogDismissListener implements DialogInterface.OnClickListener {
    final RoomMessageHistory owner;

    DialogDismissListener(RoomMessageHistory owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
