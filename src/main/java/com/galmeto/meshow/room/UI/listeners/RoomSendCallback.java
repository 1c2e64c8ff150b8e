/*
 * Passes a string built by a room panel straight to the fragment's socket manager.
 */
package com.galmeto.meshow.room.UI.listeners;

import com.galmeto.meshow.room.StringCallback;

/**
 * Sends a message that a room panel built (a song request) over the room socket.
 */
class RoomSendCallback implements StringCallback {
    final AbstractRoomFragment owner;

    RoomSendCallback(AbstractRoomFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onResult(String message) {
        // While socketManager is null the message is silently dropped; nothing queues it to send
        // later.
        if (owner.socketManager != null) {
            owner.socketManager.send(message);
        }
    }
}
