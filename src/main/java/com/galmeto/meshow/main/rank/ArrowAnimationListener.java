/*
 * One listener serves two screens: each constructor takes the arrow view from its owner, and the
 * down flag given at construction becomes the selected state once the turn ends.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;
import android.view.animation.Animation;

/**
 * End of the title arrow's turn: the arrow is marked selected while it points up (the rank type
 * popup is open) and not selected once it is back.
 */
class ArrowAnimationListener implements Animation.AnimationListener {
    final View arrow;
    /**
     * Fixed for each instance, so the opening and closing animations need separate listeners.
     */
    final boolean down;

    ArrowAnimationListener(RankActivity activity, boolean down) {
        this.arrow = activity.titleArrow;
        this.down = down;
    }

    ArrowAnimationListener(FamilyRankList list, boolean down) {
        this.arrow = list.titleClickItem;
        this.down = down;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Set at the end rather than the start, so the selected look changes only after the arrow
        // has finished turning.
        arrow.setSelected(down);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
