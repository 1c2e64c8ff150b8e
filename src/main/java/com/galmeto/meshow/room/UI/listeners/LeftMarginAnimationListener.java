/*
 * At the end of the tab indicator's slide animation, clears the animation and writes the stored
 * leftMargin into the layout params to fix the view there.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

class LeftMarginAnimationListener implements Animation.AnimationListener {
    final /* synthetic */ AbstractRoomFragment activity;
    /**
     * Margin in pixels given at construction and applied only in onAnimationEnd.
     */
    final /* synthetic */ int leftMargin;

    LeftMarginAnimationListener(AbstractRoomFragment activity, int leftMargin) {
        this.activity = activity;
        this.leftMargin = leftMargin;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The animation is cleared first so its transform no longer applies when the margin is
        // set.
        activity.tabIndexView.clearAnimation();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.tabIndexView
                .getLayoutParams();
        lp.leftMargin = leftMargin;
        activity.tabIndexView.setLayoutParams(lp);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
