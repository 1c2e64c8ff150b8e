/*
 * "End live" button of RoomHandler's reconnect-exhausted dialog. It ends the stream if video is
 * pushing; otherwise it leaves through onBackPressed.
 */
package com.galmeto.kkplugin.room;

import android.content.DialogInterface;

import com.galmeto.kkplugin.PathConstants;

class ExitClickListener implements DialogInterface.OnClickListener {
    final RoomHandler owner;

    ExitClickListener(RoomHandler roomHandler) {
        owner = roomHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // A null videoChatLayout counts as not pushing. accountInfo is a static field and is
        // cleared before endLive runs.
        if (owner.room.videoChatLayout != null && owner.room.videoChatLayout.isPushing()) {
            owner.room.isSending = true;
            PathConstants.accountInfo = null;
            owner.room.endLive();
        } else
            owner.room.onBackPressed();
    }
}
