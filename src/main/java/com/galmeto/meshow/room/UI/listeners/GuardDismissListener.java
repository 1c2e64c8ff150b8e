/*
 * Popup dismiss hook that notifies the VIP popup, if there is one. When the popup manager's
 * current popup is a GuardPopup, it also clears the chat tab flag and asks the fragment to hide
 * the chat bar.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.widget.PopupWindow;

import com.galmeto.meshow.room.poplayout.GuardPopup;

class GuardDismissListener implements PopupWindow.OnDismissListener {
    final AbstractRoomFragment activity;

    GuardDismissListener(AbstractRoomFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        if (activity.vipPop != null) activity.vipPop.onPopDismiss();
        // This check runs after the VIP notification, so the notification also happens when other
        // popups close.
        if (activity.popManager.getCurrentPop() instanceof GuardPopup) {
            activity.chatTabActive = false;
            activity.sendHideChatBar();
        }
    }
}
