package com.galmeto.meshow.room.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 连击数字缩放动画：开始时确保数字层可见。
 */
class ComboNumberAnimListener extends AnimatorListenerAdapter {
    final ComboNumberLayout layout;

    ComboNumberAnimListener(ComboNumberLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (layout.getVisibility() != View.VISIBLE) {
            layout.setVisibility(View.VISIBLE);
        }
    }
}
