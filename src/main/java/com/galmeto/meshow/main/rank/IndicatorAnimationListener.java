/*
 * Forwards the end of the FamilyRankList indicator slide to the rank load, while the start and
 * repeat callbacks do nothing.
 */
package com.galmeto.meshow.main.rank;

import android.view.animation.Animation;

/**
 * Slide of the tab indicator of FamilyRankList: fill-after keeps the indicator at its new slot, and
 * the rank of the chosen type and period loads when the slide ends (loadRankData clears the
 * forceRefresh that a switch of type sets).
 */
class IndicatorAnimationListener implements Animation.AnimationListener {
    final FamilyRankList owner;

    IndicatorAnimationListener(FamilyRankList owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The load waits until the slide ends, so the rank fetch starts once the indicator has
        // reached its new slot.
        owner.loadRankData();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
