/*
 * Blocks clicks on continueSunContent while an animation runs: clickable is set false at start and
 * true at end. Each step is skipped when the view is null.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.view.animation.Animation;

class TargetClickableAnimationListener implements Animation.AnimationListener {
    final /* synthetic */ AbstractRoomFragment activity;

    TargetClickableAnimationListener(AbstractRoomFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (activity.continueSunContent != null) {
            activity.continueSunContent.setClickable(false);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.continueSunContent != null) {
            activity.continueSunContent.setClickable(true);
        }
    }
}
