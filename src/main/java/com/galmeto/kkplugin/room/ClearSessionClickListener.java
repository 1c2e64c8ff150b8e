/*
 * Dialog button handler that clears the shared account info and ends the live stream, whichever
 * dialog or button triggered it.
 */
package com.galmeto.kkplugin.room;

import android.content.DialogInterface;

import com.galmeto.kkplugin.PathConstants;

class ClearSessionClickListener implements DialogInterface.OnClickListener {
    final ChatRoom chatRoom;

    ClearSessionClickListener(ChatRoom room) {
        this.chatRoom = room;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PathConstants.accountInfo = null;
        chatRoom.endLive();
    }
}
