/*
 * Negative button of the not-connected dialog. It ends the live stream when video is pushing;
 * otherwise it leaves the room through onBackPressed.
 */
package com.galmeto.kkplugin.room;

import android.content.DialogInterface;

import com.galmeto.kkplugin.PathConstants;

class EndLiveClickListener implements DialogInterface.OnClickListener {
    final ShowNotConnectedRunnable owner;

    EndLiveClickListener(ShowNotConnectedRunnable r) {
        owner = r;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // A null videoChatLayout takes the back-press path. PathConstants.accountInfo is static,
        // so clearing it is seen by every reader.
        if (owner.room.videoChatLayout != null && owner.room.videoChatLayout.isPushing()) {
            owner.room.isSending = true;
            PathConstants.accountInfo = null;
            owner.room.endLive();
        } else
            owner.room.onBackPressed();
    }
}
