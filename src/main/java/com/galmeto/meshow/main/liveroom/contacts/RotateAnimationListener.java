/*
 * Stops the repeating refresh-icon rotation on GroupSearch once the activity's refreshable flag is
 * set.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/**
 * 旋转动画监听器
 */

class RotateAnimationListener implements Animation.AnimationListener {

    final GroupSearch activity;
    final RotateAnimation animation;

    RotateAnimationListener(GroupSearch activity, RotateAnimation animation){
        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // The flag is checked only at each repeat, so the rotation stops at a cycle boundary;
        // clearing the view's animation detaches it from the icon.
        if (activity.refreshable) {
            this.animation.cancel();
            activity.refreshIcon.setAnimation(null);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }
}
