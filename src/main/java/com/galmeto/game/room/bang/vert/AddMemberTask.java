package com.galmeto.game.room.bang.vert;

import com.galmeto.kkcommon.struct.RoomMember;

/**
 * Adds a single member on the UI thread and requests a relayout for the new size.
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
        hlist.adapter.addMember(member);
        hlist.requestLayout();
    }
}
