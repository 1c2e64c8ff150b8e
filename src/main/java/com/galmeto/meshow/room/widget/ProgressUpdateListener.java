package com.galmeto.meshow.room.widget;

import android.animation.ValueAnimator;

/**
 * 倒计时动画每帧把 100→0 的值写回按钮的进度。
 */
class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final GiftComboBtn button;

    ProgressUpdateListener(GiftComboBtn button) {
        this.button = button;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        button.setProgress((Integer) animation.getAnimatedValue());
    }
}
