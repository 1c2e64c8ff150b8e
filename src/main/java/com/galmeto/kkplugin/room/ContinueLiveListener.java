/*
 * Dialog button handler paired with the end-live text of the mobile-network warning. It reaches
 * the room through the LiveNetworkWarningTask that created it.
 */
package com.galmeto.kkplugin.room;

import android.content.DialogInterface;

import com.galmeto.kkplugin.PathConstants;

class ContinueLiveListener implements DialogInterface.OnClickListener {
    final LiveNetworkWarningTask task;

    ContinueLiveListener(LiveNetworkWarningTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Same branch as BackPressClickListener: a pushing stream is ended with the account info
        // cleared, and otherwise the room handles a back press.
        if (task.chatRoom.videoChatLayout != null && task.chatRoom.videoChatLayout.isPushing()) {
            task.chatRoom.isSending = true;
            PathConstants.accountInfo = null;
            task.chatRoom.endLive();
            return;
        }
        task.chatRoom.onBackPressed();
    }
}
