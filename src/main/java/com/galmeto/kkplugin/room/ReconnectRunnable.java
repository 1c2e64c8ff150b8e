/*
 * Runs one reconnect attempt posted by RoomHandler case 5, then updates the timing that decides
 * when the retry budget refills.
 */
package com.galmeto.kkplugin.room;

class ReconnectRunnable implements Runnable {
    final RoomHandler owner;

    ReconnectRunnable(RoomHandler roomHandler) {
        owner = roomHandler;
    }

    @Override
    public void run() {
        owner.room.resetSocket();
        // backPressTime holds the time of the last attempt. Once more than 60,000 ms have passed
        // since then, reconnectCount returns to 0, which allows three fresh tries.
        if (System.currentTimeMillis() - owner.room.backPressTime > 60 * 1000)
            owner.room.reconnectCount = 0;
        owner.room.backPressTime = System.currentTimeMillis();
    }
}
