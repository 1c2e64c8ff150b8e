/*
 * Update listener that scrolls the slip view vertically to each animated value, keeping x at 0.
 */
package com.galmeto.game.room.widget;

import android.animation.ValueAnimator;

/**
 * Scrolls the slip view vertically to each animated value.
 */
class SlipViewScrollListener implements ValueAnimator.AnimatorUpdateListener {

    final SlipView slipView;

    SlipViewScrollListener(SlipView view) {
        this.slipView = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, as from ValueAnimator.ofInt; Float values
        // would throw here.
        int y = ((Integer) animation.getAnimatedValue()).intValue();
        slipView.scrollTo(0, y);
    }
}
