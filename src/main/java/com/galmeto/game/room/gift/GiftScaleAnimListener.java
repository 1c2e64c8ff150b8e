/*
 * When an animation ends, starts a short scale bounce on the held view. Four animators move scaleX
 * and scaleY between 1.0 and 1.1 and are played together with accelerate-decelerate easing.
 */
package com.galmeto.game.room.gift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.galmeto.game.room.widget.AnimationListenerAdapter;

class GiftScaleAnimListener extends AnimationListenerAdapter {
    final GiftLayout2.GiftGridAdapter adapter;
    final View view;

    GiftScaleAnimListener(GiftLayout2.GiftGridAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.1f),
                ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.1f),
                ObjectAnimator.ofFloat(view, "scaleX", 1.1f, 1.0f),
                ObjectAnimator.ofFloat(view, "scaleY", 1.1f, 1.0f)
        );
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        // setDuration on the set applies 100 ms to each of its child animators.
        set.setDuration(100).start();
    }
}
