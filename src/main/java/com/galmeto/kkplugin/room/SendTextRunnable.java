/*
 * Holds a text and an integer code, and passes both to the chat list adapter's addTextMessage when
 * run.
 */
package com.galmeto.kkplugin.room;

class SendTextRunnable implements Runnable {
    final ChatRoom room;
    final String text;
    final int code;

    SendTextRunnable(ChatRoom chatRoom, String s, int i) {
        room = chatRoom;
        text = s;
        code = i;
    }

    @Override
    public void run() {
        room.chatListAdapter.addTextMessage(text, code);
    }
}
