package com.galmeto.kkplugin.room;

import android.content.DialogInterface;

import com.galmeto.kkplugin.PathConstants;

/**
 * Ends the live stream if still broadcasting, clearing the shared account info first; otherwise
 * leaves the room as on back.
 */
class LiveEndClickListener implements DialogInterface.OnClickListener {
    final RoomInfoFailedRunnable owner;

    LiveEndClickListener(RoomInfoFailedRunnable r) {
        owner = r;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (owner.room.videoChatLayout != null && owner.room.videoChatLayout.isPushing()) {
            owner.room.isSending = true;
            PathConstants.accountInfo = null;
            owner.room.endLive();
        } else
            owner.room.onBackPressed();
    }
}
