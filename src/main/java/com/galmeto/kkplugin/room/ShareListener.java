/*
 * Click listener for the share panel's buttons. Every click, on whichever view, dismisses
 * ChatRoom.popupManager when one is set and does nothing else.
 */
package com.galmeto.kkplugin.room;

import android.view.View;

/**
 * Closes the share panel when it is cancelled or a share target has been picked.
 */
class ShareListener implements View.OnClickListener {
    final ChatRoom chatRoom;

    ShareListener(ChatRoom room) {
        this.chatRoom = room;
    }

    @Override
    public void onClick(View v) {
        if (chatRoom.popupManager != null) {
            chatRoom.popupManager.dismiss();
        }
    }
}
