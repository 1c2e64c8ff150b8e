/*
 * Dismiss handler for the panel popup. It resets kickPop when present, and if the player still
 * holds a PanelPopLayout it clears chatTabActive and hides the chat bar.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.widget.PopupWindow;

import com.galmeto.meshow.room.poplayout.PanelPopLayout;

class PanelDismissListener implements PopupWindow.OnDismissListener {
    final /* synthetic */ AbstractRoomFragment activity;

    PanelDismissListener(AbstractRoomFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        if (activity.kickPop != null) {
            activity.kickPop.reset();
        }
        if (activity.player.getContent() instanceof PanelPopLayout) {
            activity.chatTabActive = false;
            activity.sendHideChatBar();
        }

    }
}
