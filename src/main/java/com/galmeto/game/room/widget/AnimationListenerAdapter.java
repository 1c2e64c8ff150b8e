/*
 * Implements all four Animator.AnimatorListener callbacks, including onAnimationCancel, with empty
 * bodies, and is abstract so it is only used through a subclass.
 */
package com.galmeto.game.room.widget;

import android.animation.Animator;

/**
 * Animator listener with empty callbacks, so that subclasses override only the ones they need.
 */
public abstract class AnimationListenerAdapter implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
