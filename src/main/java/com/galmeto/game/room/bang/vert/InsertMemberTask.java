/*
 * Inserts one member at a stored index into the member list's adapter, then requests a relayout so
 * the list shows the new row.
 */
package com.galmeto.game.room.bang.vert;

import com.galmeto.kkcommon.struct.RoomMember;

class InsertMemberTask implements Runnable {
    final RoomMemberHlist hlist;
    final RoomMember member;
    final int index;

    InsertMemberTask(RoomMemberHlist widget, RoomMember member, int idx) {
        this.hlist = widget;
        this.member = member;
        this.index = idx;
    }

    @Override
    public void run() {
        hlist.adapter.insertUser(member, index);
        hlist.requestLayout();
    }
}
