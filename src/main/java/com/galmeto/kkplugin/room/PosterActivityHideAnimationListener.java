/*
 * Animation callback that, at the end of the hide animation, rewrites the poster edit view's
 * RelativeLayout rules, then hides posterCover and clears RoomPosterActivity.animating.
 */
package com.galmeto.kkplugin.room;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * When the theme editor's header has slid out, puts the poster edit view back at the top of the
 * parent, hides the cover and clears the animating flag.
 */
class PosterActivityHideAnimationListener implements Animation.AnimationListener {
    final RoomPosterActivity activity;

    PosterActivityHideAnimationListener(RoomPosterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The cast holds only while posterEditView sits in a RelativeLayout. The same params
        // object is edited and set back, so its other rules and margins survive.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.posterEditView
                .getLayoutParams();
        params.bottomMargin = 0;
        // A rule value of 0 removes ALIGN_PARENT_BOTTOM, leaving ALIGN_PARENT_TOP, added next, as
        // the only vertical anchor.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        activity.posterEditView.setLayoutParams(params);
        activity.posterCover.setVisibility(View.GONE);
        activity.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
