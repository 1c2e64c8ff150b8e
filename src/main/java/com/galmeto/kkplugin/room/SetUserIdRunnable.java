/*
 * When run, passes the stored user id to the rank panel that the room's top bar holds.
 */
package com.galmeto.kkplugin.room;

class SetUserIdRunnable implements Runnable {
    final ChatRoom room;
    final long userId;

    SetUserIdRunnable(ChatRoom chatRoom, long id) {
        room = chatRoom;
        userId = id;
    }

    @Override
    public void run() {
        room.roomTopBar.rankPanel.setUserId(userId);
    }
}
