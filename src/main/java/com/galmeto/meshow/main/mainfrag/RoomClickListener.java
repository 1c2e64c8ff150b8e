/*
 * Forwards a tap on one side of a room row to the adapter's listener and converts row and side
 * back to the room's flat index: left is 2p and right is 2p+1, so the right side of row 3 gives 7.
 */
package com.galmeto.meshow.main.mainfrag;

import android.view.View;

import com.galmeto.kkcommon.struct.RoomNode;

class RoomClickListener implements View.OnClickListener {
    final RoomListAdapter2 adapter;
    final RoomNode room;
    final boolean isLeft;
    final int position;

    RoomClickListener(RoomListAdapter2 adapter, RoomNode room, boolean isLeft, int position) {
        this.adapter = adapter;
        this.room = room;
        this.isLeft = isLeft;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onRoomClick(room, isLeft ? position * 2 : position * 2 + 1);
        }
    }
}
