package com.galmeto.kkplugin.room;

/**
 * Hides the poster view's loading indicator when run.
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
