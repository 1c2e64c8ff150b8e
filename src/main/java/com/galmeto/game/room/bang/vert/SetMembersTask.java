package com.galmeto.game.room.bang.vert;

import java.util.ArrayList;

/**
 * Replaces the top entries (first three) on the UI thread; the adapter recounts.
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
        hlist.adapter.updateRank(list);
        hlist.requestLayout();
    }
}
