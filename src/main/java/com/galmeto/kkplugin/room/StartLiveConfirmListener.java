/*
 * Dialog button handler paired with the continue-live text of LiveNetworkWarningTask. It starts a
 * RoomFetchThread for the room's id, whichever dialog or button fired.
 */
package com.galmeto.kkplugin.room;

import android.content.DialogInterface;

class StartLiveConfirmListener implements DialogInterface.OnClickListener {
    final LiveNetworkWarningTask task;

    StartLiveConfirmListener(LiveNetworkWarningTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RoomFetchThread thread = new RoomFetchThread(task.chatRoom.roomId, task.chatRoom);
        thread.startFetch();
    }
}
