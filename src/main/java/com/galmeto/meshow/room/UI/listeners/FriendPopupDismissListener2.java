/*
 * Dismiss handler for the name-click popup. It clears chatTabActive only when the player's content
 * is a PopupLayout, so other content keeps the flag.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.widget.PopupWindow;

import com.galmeto.meshow.room.poplayout.PopupLayout;

class FriendPopupDismissListener2 implements PopupWindow.OnDismissListener {
    final /* synthetic */ FriendNameClickListener2 owner;

    FriendPopupDismissListener2(FriendNameClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        if (owner.activity.player.getContent() instanceof PopupLayout)
            owner.activity.chatTabActive = false;
    }

}
