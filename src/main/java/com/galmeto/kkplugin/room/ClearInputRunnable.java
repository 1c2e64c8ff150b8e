/*
 * When run, empties the text in the chat bar's edit field of the stored room.
 */
package com.galmeto.kkplugin.room;

class ClearInputRunnable implements Runnable {
    final ChatRoom room;

    ClearInputRunnable(ChatRoom chatRoom) {
        room = chatRoom;
    }

    @Override
    public void run() {
        room.chatBarController.getChatEdit().setText("");
    }
}
