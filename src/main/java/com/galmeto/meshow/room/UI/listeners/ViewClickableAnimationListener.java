/*
 * Makes continueGiftLayout unclickable while an animation runs and clickable when it ends,
 * skipping a null layout. It behaves like PopupRestoreAnimationListener but holds the fragment
 * directly.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.view.animation.Animation;

class ViewClickableAnimationListener implements Animation.AnimationListener {
    final /* synthetic */ AbstractRoomFragment activity;

    ViewClickableAnimationListener(AbstractRoomFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (activity.continueGiftLayout != null) {
            activity.continueGiftLayout.setClickable(false);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.continueGiftLayout != null) {
            activity.continueGiftLayout.setClickable(true);
        }
    }

}
