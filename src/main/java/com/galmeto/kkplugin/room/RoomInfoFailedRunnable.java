/*
 * Shown when room info cannot be loaded. It hides loading and replaces any dialog with a
 * non-cancelable choice between retrying the socket and ending the live stream. It then marks the
 * socket state as failed.
 */
package com.galmeto.kkplugin.room;

import android.app.Dialog;

import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.kkplugin.R;

class RoomInfoFailedRunnable implements Runnable {
    final ChatRoom room;

    RoomInfoFailedRunnable(ChatRoom chatRoom) {
        room = chatRoom;
    }

    @Override
    public void run() {
        room.hideLoading(false);
        if (room.dialog != null)
            room.dialog.dismiss();

        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(room);
        builder.setMessage(room.getResources().getString(R.string.kk_getting_room_info_failed));
        builder.setCancelable(false);
        // Retry resets the socket through RetryClickListener. End live either ends the stream or
        // backs out, depending on whether video is pushing.
        builder.setPositiveButton(R.string.kk_plugin_retry, new RetryClickListener(this));
        builder.setNegativeButton(R.string.kk_live_end, new LiveEndClickListener(this));
        Dialog dia = builder.create();
        dia.show();
        room.dialog = dia;

        // A non-negative socketState is forced to -1; values that are already negative are kept.
        if (room.socketState >= 0)
            room.socketState = -1;
    }
}
