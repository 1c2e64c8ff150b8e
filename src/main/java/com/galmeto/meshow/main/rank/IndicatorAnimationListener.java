package com.galmeto.meshow.main.rank;

import android.view.animation.Animation;

/**
 * Slide of the tab indicator of FamilyRankList: fill-after keeps the indicator at its new slot, so nothing
 * more is done when the slide ends.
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
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
