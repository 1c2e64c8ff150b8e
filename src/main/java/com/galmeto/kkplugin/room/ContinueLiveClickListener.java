/*
 * Positive button of the not-connected dialog built by ShowNotConnectedRunnable. It asks
 * RoomHandler for another reconnect attempt.
 */
package com.galmeto.kkplugin.room;

import android.content.DialogInterface;
import android.os.Message;

class ContinueLiveClickListener implements DialogInterface.OnClickListener {
    final ShowNotConnectedRunnable owner;

    ContinueLiveClickListener(ShowNotConnectedRunnable r) {
        owner = r;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // arg2 = 1 selects the reconnect path of RoomHandler case 5. That path retries only while
        // reconnectCount is below 3.
        Message startPublic = owner.room.handler.obtainMessage(5);
        startPublic.arg2 = 1;
        owner.room.handler.sendMessage(startPublic);
    }
}
