/*
 * At the end of the chat bar hide animation, hides the chat content and chatBarView and clears
 * chatBarAnimating.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.view.View;
import android.view.animation.Animation;

class HidePanelAnimationListener implements Animation.AnimationListener {
    final /* synthetic */ AbstractRoomFragment activity;

    HidePanelAnimationListener(AbstractRoomFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.setChatLayoutGone(activity.chatContentLayout, false);
        activity.chatBarView.setVisibility(View.GONE);
        activity.chatBarAnimating = false;
        // Tabs 2 and 3 keep the bar hidden. Any other tab requests the chat bar again through
        // showChatBar.
        if (activity.currentTab != 2 && activity.currentTab != 3) {
            activity.showChatBar();
        }
    }
}
