/*
 * Runs when the gift popup closes. It slides the repeat-send layout back in while message 800 is
 * still pending, and clears chat state when the content is a GiftPopLayout.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.view.View;
import android.widget.PopupWindow;

import com.galmeto.meshow.room.poplayout.GiftPopLayout;

class PopupDismissRestoreListener implements PopupWindow.OnDismissListener {
    final /* synthetic */ AbstractRoomFragment activity;

    PopupDismissRestoreListener(AbstractRoomFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // Message 800 is the one GiftComboListener.onEnd posts; while it is queued, the combo
        // layout is shown again.
        if (activity.handler.hasMessages(800) && activity.continueGiftLayout != null) {
            activity.continueGiftLayout.setVisibility(View.VISIBLE);
            activity.continueGiftLayout.clearAnimation();
            activity.continueGiftLayout.startAnimation(activity.slideInAnim);
            // PopupRestoreAnimationListener toggles clickability around this slide. It is attached
            // right after startAnimation.
            activity.slideInAnim.setAnimationListener(new PopupRestoreAnimationListener(this));
        }
        if (activity.player.getContent() instanceof GiftPopLayout) {
            activity.chatTabActive = false;
            activity.sendHideChatBar();
            if (activity.giftPop != null)
                activity.giftPop.onHide();
        }

    }
}
