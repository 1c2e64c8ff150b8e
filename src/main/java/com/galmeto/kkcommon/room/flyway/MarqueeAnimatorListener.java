/*
 * Ties the flow view's visibility to the sliding animation: the view is shown when the animation
 * starts and removed from layout when it ends.
 */
package com.galmeto.kkcommon.room.flyway;

import android.animation.Animator;
import android.view.View;

class MarqueeAnimatorListener implements Animator.AnimatorListener {
    final MarqueeStarter starter;

    MarqueeAnimatorListener(MarqueeStarter outer) {
        starter = outer;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        starter.marqueeView.flowView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android also calls this after a cancel, so a cancelled slide hides the view as well; the
        // cancel callback itself does nothing.
        starter.marqueeView.flowView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

}
