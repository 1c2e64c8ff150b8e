package com.galmeto.meshow.room.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 向右滑出（400 ms），结束后隐藏并停掉流光；已隐藏时不做事。
 */
class FadeOutRunnable implements Runnable {
    final BreakingNewsLayout layout;

    FadeOutRunnable(BreakingNewsLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        if (layout.getVisibility() != View.VISIBLE) {
            return;
        }
        if (layout.fadeInAnimator != null) {
            layout.fadeInAnimator.cancel();
        }
        int width = layout.getWidth() > 0 ? layout.getWidth()
                : layout.getResources().getDisplayMetrics().widthPixels;
        layout.fadeOutAnimator = ObjectAnimator.ofFloat(layout, "translationX", 0f, width);
        layout.fadeOutAnimator.setDuration(400);
        layout.fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                layout.setVisibility(View.GONE);
                layout.setTranslationX(0f);
                if (layout.flowAnimator != null) {
                    layout.flowAnimator.cancel();
                }
            }
        });
        layout.fadeOutAnimator.start();
    }
}
