/*
 * Pairs a ChatRoom with an integer code; run switches on that code, and the switch has only a
 * default branch.
 */
package com.galmeto.kkplugin.room;

class ActionRunnable implements Runnable {
    final ChatRoom room;
    final int what;

    ActionRunnable(ChatRoom chatRoom, int i) {
        room = chatRoom;
        what = i;
    }

    @Override
    public void run() {
        switch (what) {
            default:
                break;
        }
    }
}
