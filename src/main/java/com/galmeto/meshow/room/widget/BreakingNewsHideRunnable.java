package com.galmeto.meshow.room.widget;

import android.view.View;

/**
 * 立即隐藏头条，停掉所有动画。
 */
class BreakingNewsHideRunnable implements Runnable {
    final BreakingNewsLayout layout;

    BreakingNewsHideRunnable(BreakingNewsLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        if (layout.fadeInAnimator != null) {
            layout.fadeInAnimator.cancel();
        }
        if (layout.fadeOutAnimator != null) {
            layout.fadeOutAnimator.cancel();
        }
        if (layout.flowAnimator != null) {
            layout.flowAnimator.cancel();
        }
        layout.setVisibility(View.GONE);
    }
}
