/*
 * Counterpart of NotifyHideAnimationListener that acts at the start instead of the end, because a
 * fade-in on an invisible view would not be seen.
 */
package com.galmeto.meshow.main.more;

import android.view.View;
import android.view.animation.Animation;

/**
 * The time range fades in: it is shown as the fade starts.
 */
class NotifyShowAnimationListener implements Animation.AnimationListener {
    final NotifyTimeSetActivity activity;

    NotifyShowAnimationListener(NotifyTimeSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.timeLayout.setVisibility(View.VISIBLE);
        // The activity's layoutHidden flag is cleared as soon as the fade begins, before it has
        // finished.
        activity.layoutHidden = false;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
