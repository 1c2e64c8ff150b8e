/*
 * Listener for the RankActivity indicator slide whose three callbacks are all empty, so an
 * attached slide runs with no follow-up action; the owner is only held in a field.
 */
package com.galmeto.meshow.main.rank;

import android.view.animation.Animation;

/**
 * Slide of the tab indicator of RankActivity: fill-after keeps the indicator at its new slot, so nothing
 * more is done when the slide ends.
 */
class TabAnimationListener implements Animation.AnimationListener {
    final RankActivity owner;

    TabAnimationListener(RankActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
