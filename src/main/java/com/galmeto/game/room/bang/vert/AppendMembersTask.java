package com.galmeto.game.room.bang.vert;

import java.util.ArrayList;

/**
 * Adds members to the end of the list on the UI thread, then requests layout to fit the new items.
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
        hlist.adapter.appendMembers(list);
        hlist.requestLayout();
    }
}
