/*
 * Popup dismiss hook that sets the room fragment's closeFlag to false and writes a debug log line
 * each time the popup closes.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.widget.PopupWindow;

import com.galmeto.kkcommon.util.LogUtils2;

class GiftSendingDismissListener implements PopupWindow.OnDismissListener {
    final AbstractRoomFragment.RoomHandler listener;
    final AbstractRoomFragment activity;

    GiftSendingDismissListener(AbstractRoomFragment.RoomHandler listener, AbstractRoomFragment activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // The flag is reset on every dismissal, whatever closed the popup.
        activity.closeFlag = false;
        LogUtils2.debug(AbstractRoomFragment.TAG,"=========== isGiftSending false 4 ");
    }
}
