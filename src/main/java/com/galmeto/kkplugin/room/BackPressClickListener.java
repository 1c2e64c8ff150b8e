/*
 * Dialog button handler for leaving the room. While the video layout is pushing a stream, it flags
 * sending, clears the shared account info and ends the live. Otherwise it performs a normal back
 * press.
 */
package com.galmeto.kkplugin.room;

import android.content.DialogInterface;

import com.galmeto.kkplugin.PathConstants;

class BackPressClickListener implements DialogInterface.OnClickListener {
    final ChatRoom chatRoom;

    BackPressClickListener(ChatRoom room) {
        this.chatRoom = room;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (chatRoom.videoChatLayout != null && chatRoom.videoChatLayout.isPushing()) {
            chatRoom.isSending = true;
            PathConstants.accountInfo = null;
            chatRoom.endLive();
            // Returning here keeps onBackPressed from also running after endLive.
            return;
        }
        chatRoom.onBackPressed();
    }
}
