/*
 * Dialog click handler that sends the user to the room fragment's VIP shop, whatever button it is
 * attached to.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.content.DialogInterface;

class ActionClickListener implements DialogInterface.OnClickListener {
    final AbstractRoomFragment.RoomHandler listener;
    final AbstractRoomFragment activity;

    ActionClickListener(AbstractRoomFragment.RoomHandler listener, AbstractRoomFragment activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog and the which argument are ignored, so positive and negative buttons act the
        // same.
        activity.openVipShop();
    }
}
