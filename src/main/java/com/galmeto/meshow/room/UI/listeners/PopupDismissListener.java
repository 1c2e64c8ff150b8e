/*
 * Closes the fragment's popup when the room state changes, but only while it is showing
 * PopupContent; popups with other content stay open.
 */
package com.galmeto.meshow.room.UI.listeners;

import com.galmeto.kkcommon.popup.PopupContent;
import com.galmeto.meshow.room.RoomStateWatcher;

class PopupDismissListener implements RoomStateWatcher.StateListener {
    final AbstractRoomFragment owner;

    PopupDismissListener(AbstractRoomFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onStateChanged() {
        if (owner.popManager != null && owner.popManager.isShowing()
                && owner.popManager.getContent() instanceof PopupContent) {
            owner.popManager.dismiss();
        }
    }
}
