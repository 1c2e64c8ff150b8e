/*
 * Every callback is empty and the class is not abstract, so it can be passed as a do-nothing
 * listener or subclassed for just onAnimationEnd.
 */
package com.galmeto.kkcommon.animation;

import android.view.animation.Animation;

/**
 * A view animation listener whose steps do nothing; subclasses override the ones they need.
 */
public class AnimationListenerAdapter implements Animation.AnimationListener {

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
