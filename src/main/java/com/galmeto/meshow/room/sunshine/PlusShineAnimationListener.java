/*
 * Hides the gained-sunshine image once its fade animation set ends, so the image is visible only
 * while that set plays.
 */
package com.galmeto.meshow.room.sunshine;

import android.view.View;
import android.view.animation.Animation;

class PlusShineAnimationListener extends SunshineView.BaseAnimationListener {

    final SunshineView owner;

    PlusShineAnimationListener(SunshineView sunshine) {
        // BaseAnimationListener is an inner class of SunshineView, so the outer instance must be
        // bound with this qualified super call.
        sunshine.super();
        owner = sunshine;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (owner.plusImage != null) {
            owner.plusImage.clearAnimation();
            owner.plusImage.setVisibility(View.INVISIBLE);
        }
    }
}
