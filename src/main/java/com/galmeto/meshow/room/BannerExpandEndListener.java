/*
 * Runs when the expand animation ends, marking the banner expanded and turning off automatic
 * expansion unless canAutoExpand is set again.
 */
package com.galmeto.meshow.room;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 横幅展开动画结束：之后不再自动展开。
 */
class BannerExpandEndListener extends AnimatorListenerAdapter {
    final RoomBannerWebManager owner;

    BannerExpandEndListener(RoomBannerWebManager owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.canAutoExpand = false;
        owner.isExpanded = true;
    }
}
