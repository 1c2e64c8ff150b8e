/*
 * Animator listener for SlipView scrolls that sets slipState back to none when the animation ends
 * and then runs the optional EndCallback.
 */
package com.galmeto.game.room.widget;

import android.animation.Animator;

import com.galmeto.kkcommon.util.LogUtils2;

/**
 * Resets the slip state when the scroll animation ends and then runs the
 * given end callback.
 */
class SlipViewAnimatorListener implements Animator.AnimatorListener {

    final SlipView slipView;
    final SlipView.EndCallback listener;

    SlipViewAnimatorListener(SlipView view,
            SlipView.EndCallback listener) {
        this.slipView = view;
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Reset before the callback so the callback sees the view in its idle state.
        slipView.slipState = SlipView.SlipDirection.none;
        if (listener != null) {
            listener.onEnd();
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Only logs; a cancelled Android animator also receives onAnimationEnd, so the reset and
        // the callback still happen.
        LogUtils2.verbose(slipView.logTag, "onAnimationCancel");
    }
}
