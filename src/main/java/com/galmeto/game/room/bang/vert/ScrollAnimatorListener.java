/*
 * Watches each slide animation of the sliding panel: it sets the panel's dragging flag when the
 * animation starts and runs the given end action when it finishes. A cancel is only logged.
 */
package com.galmeto.game.room.bang.vert;

import android.animation.Animator;

import com.galmeto.kkcommon.util.LogUtils2;

class ScrollAnimatorListener implements Animator.AnimatorListener {
    final SlidePanelTouchListener panel;
    final SlidePanelTouchListener.OnSlideAnimationEnd callback;

    ScrollAnimatorListener(SlidePanelTouchListener panel, SlidePanelTouchListener.OnSlideAnimationEnd mAnimCallback) {
        this.panel = panel;
        this.callback = mAnimCallback;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        panel.isDragging = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }


    /**
     * Android calls onAnimationEnd after onAnimationCancel as well, so a cancelled slide still
     * runs its end action.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        if (callback != null) {
            callback.onSlideAnimationEnd();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        LogUtils2.verbose(panel.logTag, "onAnimationCancel");
    }
}
