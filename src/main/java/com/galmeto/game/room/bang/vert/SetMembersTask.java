package com.galmeto.game.room.bang.vert;

import java.util.ArrayList;

/**
 * Replaces the member list on the UI thread, then requests layout so the list resizes.
 */
class SetMembersTask implements Runnable {
    final RoomMemberHlist hlist;
    final ArrayList list;

    SetMembersTask(RoomMemberHlist behavior, ArrayList list) {
        this.hlist = behavior;
        this.list = list;
    }

    @Override
    public void run() {
        hlist.adapter.setMembers(list);
        hlist.requestLayout();
    }
}
