package com.galmeto.meshow.room.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 连击倒计时开始、结束时通知按钮的监听；被新一轮 start() 取消的那次不算结束。
 */
class GiftComboBtnAnimListener extends AnimatorListenerAdapter {
    final GiftComboBtn button;
    private boolean cancelled;

    GiftComboBtnAnimListener(GiftComboBtn button) {
        this.button = button;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        cancelled = false;
        if (button.listener != null) {
            button.listener.onStart();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!cancelled && button.listener != null) {
            button.listener.onEnd();
        }
    }
}
