/*
 * Dialog button handler that opens the shop page from the fragment's room with room id 0 and type
 * 0, then finishes that room. It checks nothing, so getRoom() must be non-null at click time.
 */
package com.galmeto.meshow.room.util;

import android.content.DialogInterface;

import com.galmeto.meshow.room.UI.listeners.AbstractRoomFragment;

final class ExitRoomFinishClickListener implements DialogInterface.OnClickListener {

    final AbstractRoomFragment owner;

    ExitRoomFinishClickListener(AbstractRoomFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RoomUtils.openShopPage(owner.getRoom(), 0L, 0);
        owner.getRoom().finish();
    }
}
