/*
 * Wraps the room activity's finish call in a Runnable, so it can be passed wherever a Runnable is
 * accepted.
 */
package com.galmeto.kkplugin.room;

class FinishRoomRunnable implements Runnable {
    final ChatRoom room;

    FinishRoomRunnable(ChatRoom chatRoom) {
        room = chatRoom;
    }

    @Override
    public void run() {
        room.finish();
    }
}
