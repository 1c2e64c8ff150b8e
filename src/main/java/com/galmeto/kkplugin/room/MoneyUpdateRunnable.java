/*
 * Carries a balance fixed at construction and hands it to ChatRoom.onAmount when the runnable
 * runs.
 */
package com.galmeto.kkplugin.room;

/**
 * Applies a new balance on the UI thread.
 */
class MoneyUpdateRunnable implements Runnable {
    final ChatRoom room;
    final long money;

    MoneyUpdateRunnable(ChatRoom room, long money) {
        this.room = room;
        this.money = money;
    }

    @Override
    public void run() {
        room.onAmount(money);
    }
}
