/*
 * Copies each animated float from a ValueAnimator into the image view's progress field, then
 * invalidates the view so it redraws at that progress.
 */
package com.galmeto.meshow.util.widget;

import android.animation.ValueAnimator;

class BackPlayAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    BackPlayAnimatorListener(BackPlayImageView backPlayImageView) {
        super();
        view = backPlayImageView;
    }

    final BackPlayImageView view;

    @Override
    public void onAnimationUpdate(ValueAnimator va) {
        Float value = (Float) va.getAnimatedValue();
        view.progress = value;
        view.invalidate();
    }
}
