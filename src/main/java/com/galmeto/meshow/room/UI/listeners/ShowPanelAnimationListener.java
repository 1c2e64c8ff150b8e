/*
 * At the end of the chat bar show animation, makes chatBarView visible, shows the chat content and
 * clears chatBarAnimating.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.view.View;
import android.view.animation.Animation;

class ShowPanelAnimationListener implements Animation.AnimationListener {
    final /* synthetic */ AbstractRoomFragment activity;

    ShowPanelAnimationListener(AbstractRoomFragment activity) {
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
        activity.chatBarView.setVisibility(View.VISIBLE);
        activity.setChatLayoutGone(activity.chatContentLayout, true);
        activity.chatBarAnimating = false;

        // Any tab above 0 hides the bar again at once. HidePanelAnimationListener does the
        // reverse, showing the bar again except on tabs 2 and 3.
        if (activity.currentTab > 0)
            activity.hideChatBar();
    }

}
