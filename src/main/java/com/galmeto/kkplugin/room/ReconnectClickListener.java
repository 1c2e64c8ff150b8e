/*
 * "Continue" button of RoomHandler's reconnect-exhausted dialog. It posts message 5 with arg2 = 1
 * to request another reconnect round.
 */
package com.galmeto.kkplugin.room;

import android.content.DialogInterface;
import android.os.Message;

class ReconnectClickListener implements DialogInterface.OnClickListener {
    final RoomHandler owner;

    ReconnectClickListener(RoomHandler roomHandler) {
        owner = roomHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Whether this attempt runs depends on reconnectCount, which ReconnectRunnable resets
        // after 60 seconds.
        Message startPublic = owner.room.handler.obtainMessage(5);
        startPublic.arg2 = 1;
        owner.room.handler.sendMessage(startPublic);
    }
}
