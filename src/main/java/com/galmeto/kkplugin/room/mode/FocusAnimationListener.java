/*
 * Animation callback that reaches through FocusTouchCallback to its owner's focusIndicator. Only
 * the end event is used: the indicator is set GONE, so it leaves layout until it is shown again.
 */
package com.galmeto.kkplugin.room.mode;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the focus indicator once its shrink animation has played.
 */
class FocusAnimationListener implements Animation.AnimationListener {
    final FocusTouchCallback callback;

    FocusAnimationListener(FocusTouchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        callback.owner.focusIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
