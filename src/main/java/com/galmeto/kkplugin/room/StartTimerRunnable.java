package com.galmeto.kkplugin.room;

/**
 * Starts the poster view's timer when run.
 */
class StartTimerRunnable implements Runnable {
    final ChatRoom room;

    StartTimerRunnable(ChatRoom chatRoom) {
        room = chatRoom;
    }

    @Override
    public void run() {
        room.posterView.hideLoading();
    }
}
