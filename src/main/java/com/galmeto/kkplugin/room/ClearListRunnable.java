/*
 * When run, clears every entry from the stored room's chat list adapter.
 */
package com.galmeto.kkplugin.room;

class ClearListRunnable implements Runnable {
    final ChatRoom room;

    ClearListRunnable(ChatRoom chatRoom) {
        room = chatRoom;
    }

    @Override
    public void run() {
        room.chatListAdapter.clear();
    }
}
