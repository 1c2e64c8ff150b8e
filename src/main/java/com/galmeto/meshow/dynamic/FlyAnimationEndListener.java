/*
 * Sets the praise hand back to GONE after the fly animation that LongPressFlyListener starts. The
 * hand is reached through that listener's DynamicDetail.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;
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
        // Hides the hand once the animation ends.
        this.outer.detail.praiseHand.setVisibility(View.GONE);
    }
}
