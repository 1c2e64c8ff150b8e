/*
 * Only onAnimationEnd acts, so timeLayout stays visible while the fade plays and is hidden only
 * when it finishes.
 */
package com.galmeto.meshow.main.more;

import android.view.View;
import android.view.animation.Animation;

/**
 * The time range fades out: it is hidden once the fade has ended.
 */
class NotifyHideAnimationListener implements Animation.AnimationListener {
    final NotifyTimeSetActivity activity;

    NotifyHideAnimationListener(NotifyTimeSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE keeps the layout's space, so the views around it do not shift when the time
        // range disappears.
        activity.timeLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
