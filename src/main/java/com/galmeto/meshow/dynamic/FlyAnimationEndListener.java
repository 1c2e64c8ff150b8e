package com.galmeto.meshow.dynamic;

import android.view.animation.Animation;

import com.galmeto.kkcommon.animation.AnimationListenerAdapter;

class FlyAnimationEndListener extends AnimationListenerAdapter {
    final LongPressFlyListener outer;

    FlyAnimationEndListener(final LongPressFlyListener outerIn) {
        super();
        outer = outerIn;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // Visibility 8 is View.GONE, which hides the hand once the animation ends.
        this.outer.detail.praiseHand.setVisibility(8);
    }
}
