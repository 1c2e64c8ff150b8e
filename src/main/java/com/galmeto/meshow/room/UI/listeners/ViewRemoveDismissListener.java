/*
 * Share popup dismiss handler. It removes maskView from rootLayout first; then, if the player
 * content is a SharePopupWindow, it clears chatTabActive and hides the chat bar.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.widget.PopupWindow;

import com.galmeto.kkcommon.popup.SharePopupWindow;

class ViewRemoveDismissListener implements PopupWindow.OnDismissListener {
    final /* synthetic */ AbstractRoomFragment activity;

    ViewRemoveDismissListener(AbstractRoomFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // 移除遮罩
        activity.rootLayout.removeView(activity.maskView);
        if (activity.player.getContent() instanceof SharePopupWindow) {
            activity.chatTabActive = false;
            activity.sendHideChatBar();
        }
    }
}
