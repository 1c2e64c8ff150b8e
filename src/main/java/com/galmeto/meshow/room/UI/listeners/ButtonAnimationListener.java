/*
 * Stops taps on the continue-gift layout while an animation runs and allows them again when it
 * ends, so the layout cannot be clicked mid-animation.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.view.animation.Animation;

class ButtonAnimationListener implements Animation.AnimationListener {
    final AbstractRoomFragment.RoomHandler listener;
    final AbstractRoomFragment activity;

    ButtonAnimationListener(AbstractRoomFragment.RoomHandler listener, AbstractRoomFragment activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The layout can be null here, so each callback checks for null before touching it.
        if (activity.continueGiftLayout != null) {
            activity.continueGiftLayout.setClickable(false);
        }
    }

    /**
     * A repeat changes nothing, and the layout stays unclickable until onAnimationEnd.
     */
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
