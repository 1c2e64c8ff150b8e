package com.galmeto.meshow.room.widget;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 从左侧滑入（400 ms）。
 */
class FadeInRunnable implements Runnable {
    final BreakingNewsLayout layout;

    FadeInRunnable(BreakingNewsLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        if (layout.fadeOutAnimator != null) {
            layout.fadeOutAnimator.cancel();
        }
        layout.setVisibility(View.VISIBLE);
        int width = layout.getWidth() > 0 ? layout.getWidth()
                : layout.getResources().getDisplayMetrics().widthPixels;
        layout.fadeInAnimator = ObjectAnimator.ofFloat(layout, "translationX", -width, 0f);
        layout.fadeInAnimator.setDuration(400);
        layout.fadeInAnimator.start();
    }
}
