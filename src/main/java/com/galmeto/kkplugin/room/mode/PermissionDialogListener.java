/*
 * Handles the only button of a permission dialog. It dismisses the dialog, clears the owner's
 * field for that type so a later report can show a new one, and finishes the owner's context,
 * which must be a ChatRoom.
 */
package com.galmeto.kkplugin.room.mode;

import android.content.DialogInterface;

import com.galmeto.kkplugin.room.ChatRoom;

class PermissionDialogListener implements DialogInterface.OnClickListener {
    final MobileLiveMode owner;
    final int requestType;

    PermissionDialogListener(MobileLiveMode owner, int requestType) {
        this.owner = owner;
        this.requestType = requestType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // 2: 麦克风
        if (requestType == 2) {
            owner.microphoneDialog = null;
        }

        // 1: 摄像头
        if (requestType == 1) {
            owner.cameraDialog = null;
        }

        ((ChatRoom) owner.context).finish();
    }
}
