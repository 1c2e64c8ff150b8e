/*
 * Tracks the sunshine fly-in animation. yellowAnimating is held true while it plays, which makes
 * ProduceClickListener ignore taps. When it ends, the image is hidden and MSG_FINISH is posted so
 * the handler shows the gained amount.
 */
package com.galmeto.meshow.room.sunshine;

import android.view.View;
import android.view.animation.Animation;

class YellowAnimationListener extends SunshineView.BaseAnimationListener {

    final SunshineView owner;

    YellowAnimationListener(SunshineView sunshine) {
        sunshine.super();
        owner = sunshine;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        super.onAnimationStart(animation);
        owner.yellowAnimating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clearing the animation before hiding leaves the image at its laid-out position for the
        // next fly-in.
        owner.yellowImage.clearAnimation();
        owner.yellowImage.setVisibility(View.INVISIBLE);
        owner.yellowAnimating = false;
        owner.handler.sendEmptyMessage(SunshineView.MSG_FINISH);
    }
}
