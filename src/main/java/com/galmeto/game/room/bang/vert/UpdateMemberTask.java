package com.galmeto.game.room.bang.vert;

/**
 * Updates the admin state of one member by user id. No relayout is requested.
 */
class UpdateMemberTask implements Runnable {
    final RoomMemberHlist hlist;
    final long userId;
    final boolean online;

    UpdateMemberTask(RoomMemberHlist widget, long userId, boolean online) {
        this.hlist = widget;
        this.userId = userId;
        this.online = online;
    }

    @Override
    public void run() {
        hlist.adapter.setAdmin(userId, online);
    }
}
