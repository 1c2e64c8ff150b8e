/*
 * Animation listener that, when a slide of the FeedBack tab indicator ends, pins the indicator at
 * the left margin given to the constructor.
 */
package com.galmeto.meshow.main.more;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

class FeedBackSlideListener implements Animation.AnimationListener
{
    final FeedBack feedBack;
    final int      leftMargin;

    FeedBackSlideListener(FeedBack feedBack, int leftMargin)
    {
        this.feedBack = feedBack;
        this.leftMargin = leftMargin;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // The animation is cleared first so its transform is removed, leaving only the layout
        // margin to decide where the indicator sits.
        feedBack.tabIndicator.clearAnimation();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) feedBack.tabIndicator.getLayoutParams();
        lp.leftMargin = leftMargin;
        feedBack.tabIndicator.setLayoutParams(lp);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
}
