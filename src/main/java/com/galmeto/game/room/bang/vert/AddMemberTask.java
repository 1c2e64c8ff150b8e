package com.galmeto.game.room.bang.vert;

import com.galmeto.kkcommon.struct.RoomMember;

/**
 * Removes a single member (one who left) on the UI thread; the adapter recounts.
 */
class AddMemberTask implements Runnable {
    final RoomMemberHlist hlist;
    final RoomMember member;

    AddMemberTask(RoomMemberHlist behavior, RoomMember member) {
        this.hlist = behavior;
        this.member = member;
    }

    @Override
    public void run() {
        hlist.adapter.removeUser(member);
        hlist.requestLayout();
    }
}
