/*
 * Dialog click handler bound to one ItemInfo. Any button hands that item to the room fragment's
 * onItemClicked.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.content.DialogInterface;

import com.galmeto.kkcommon.struct.ItemInfo;

class ItemClickListener implements DialogInterface.OnClickListener {
    final AbstractRoomFragment.RoomHandler listener;
    final AbstractRoomFragment activity;
    final ItemInfo item;

    ItemClickListener(AbstractRoomFragment.RoomHandler listener, AbstractRoomFragment activity, ItemInfo item) {
        this.listener = listener;
        this.activity = activity;
        // The item is fixed at construction, so each dialog needs its own listener instance.
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onItemClicked(item);
    }
}
