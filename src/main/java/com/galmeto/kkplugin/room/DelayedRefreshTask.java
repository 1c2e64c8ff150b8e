/*
 * Runnable that tells the room its live has started; VideoChatCallback posts it 3000 ms after
 * onStart.
 */
package com.galmeto.kkplugin.room;

class DelayedRefreshTask implements Runnable {
    final VideoChatCallback callback;

    DelayedRefreshTask(VideoChatCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.chatRoom.onLiveStarted();
    }
}
