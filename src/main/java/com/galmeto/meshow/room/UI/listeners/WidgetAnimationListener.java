/*
 * Stops taps on the continue-sun content while an animation runs and allows them again when it
 * ends, so it cannot be clicked mid-animation. A repeat changes nothing.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.view.animation.Animation;

class WidgetAnimationListener implements Animation.AnimationListener {
    final AbstractRoomFragment.RoomHandler listener;
    final AbstractRoomFragment activity;

    WidgetAnimationListener(AbstractRoomFragment.RoomHandler listener, AbstractRoomFragment activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The content is null-checked in both callbacks because it may be absent when the
        // animation fires.
        if (activity.continueSunContent != null)
            activity.continueSunContent.setClickable(false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.continueSunContent != null)
            activity.continueSunContent.setClickable(true);
    }
}
