/*
 * Applies each animated value to the content view's horizontal scroll, so the content moves frame
 * by frame between the slide's start and end offsets.
 */
package com.galmeto.game.room.bang.vert;

import android.animation.ValueAnimator;

class ScrollUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SlidePanelTouchListener panel;

    ScrollUpdateListener(SlidePanelTouchListener panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast holds because animateScroll builds the animator with ValueAnimator.ofInt.
        int value = (Integer) animation.getAnimatedValue();
        panel.contentView.scrollTo(value, 0);
    }
}
