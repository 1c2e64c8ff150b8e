package com.galmeto.meshow.room.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

/**
 * 背景流光：流光条从左侧外面扫到右侧外面，1.5 秒一次，循环到头条滑出为止。
 */
class BreakingNewsFlowRunnable implements Runnable {
    final BreakingNewsLayout layout;

    BreakingNewsFlowRunnable(BreakingNewsLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        if (layout.flowView == null) {
            return;
        }
        if (layout.flowAnimator != null) {
            layout.flowAnimator.cancel();
        }
        float from = -layout.flowView.getWidth();
        float to = layout.getWidth();
        layout.flowAnimator = ObjectAnimator.ofFloat(layout.flowView, "translationX", from, to);
        layout.flowAnimator.setDuration(1500);
        layout.flowAnimator.setRepeatCount(ValueAnimator.INFINITE);
        layout.flowAnimator.start();
    }
}
