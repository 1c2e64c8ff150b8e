/*
 * Retry button of the room-info failure dialog. It closes the dialog, marks the socket as
 * reconnecting, and resets the socket.
 */
package com.galmeto.kkplugin.room;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final RoomInfoFailedRunnable owner;

    RetryClickListener(RoomInfoFailedRunnable r) {
        owner = r;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        owner.room.isSocketReconnecting = true;
        owner.room.resetSocket();
    }
}
