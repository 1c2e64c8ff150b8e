/*
 * The show-direction partner of PosterActivityHideAnimationListener. Nothing moves at the end
 * here; it only sets RoomPosterActivity.animating back to false once the slide-in finishes.
 */
package com.galmeto.kkplugin.room;

import android.view.animation.Animation;

/**
 * Clears the animating flag once the theme editor's header has slid in.
 */
class PosterActivityShowAnimationListener implements Animation.AnimationListener {
    final RoomPosterActivity activity;

    PosterActivityShowAnimationListener(RoomPosterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
