/*
 * Dismisses the ScreenTextDialog it was built with when the fade-out animation it listens to ends;
 * start and repeat events do nothing.
 */
package com.galmeto.meshow.util.widget;

import android.view.animation.Animation;

/**
 * Closes the screen text dialog once its fade-out has ended.
 */
class FadeOutAnimationListener implements Animation.AnimationListener {

    FadeOutAnimationListener(ScreenTextDialog dialog) {
        super();
        this.dialog = dialog;
    }

    final ScreenTextDialog dialog;

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Dismissing only at the end lets the whole fade play before the dialog goes.
        dialog.dismiss();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
