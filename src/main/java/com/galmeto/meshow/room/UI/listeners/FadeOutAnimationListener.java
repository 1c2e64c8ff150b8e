/*
 * Animation listener that clears visibleFlag while the animation runs. When it ends, it sets the
 * flag again and stops and hides plusShineIcon.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.view.View;
import android.view.animation.Animation;

class FadeOutAnimationListener implements Animation.AnimationListener {
    final /* synthetic */ AbstractRoomFragment activity;

    FadeOutAnimationListener(AbstractRoomFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.visibleFlag = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // ToggleClickListener acts only while visibleFlag is true, so its clicks are ignored
        // during the animation.
        activity.visibleFlag = true;
        activity.plusShineIcon.clearAnimation();
        activity.plusShineIcon.setVisibility(View.INVISIBLE);
    }

}
