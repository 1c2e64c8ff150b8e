package com.galmeto.game.room.bang.vert;

import java.util.ArrayList;

/**
 * Replaces the member entries on the UI thread; the adapter recounts.
 */
class AppendMembersTask implements Runnable {
    final RoomMemberHlist hlist;
    final ArrayList list;

    AppendMembersTask(RoomMemberHlist behavior, ArrayList list) {
        this.hlist = behavior;
        this.list = list;
    }

    @Override
    public void run() {
        hlist.adapter.updateList(list);
        hlist.requestLayout();
    }
}
