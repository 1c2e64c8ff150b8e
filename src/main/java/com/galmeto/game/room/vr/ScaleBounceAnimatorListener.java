/*
 * When the animation it listens to ends, starts a short scale effect on the stored view using four
 * ObjectAnimators on scaleX and scaleY.
 */
package com.galmeto.game.room.vr;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.galmeto.game.room.widget.AnimationListenerAdapter;

class ScaleBounceAnimatorListener extends AnimationListenerAdapter {
    final GiftPopup.GiftAdapter adapter;
    final View view;

    ScaleBounceAnimatorListener(GiftPopup.GiftAdapter adapter, View view) {
        super();
        this.adapter = adapter;
        this.view = view;
    }

    public void onAnimationEnd(Animator animator) {

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator sx1 = ObjectAnimator.ofFloat(this.view, "scaleX", new float[]{1f, 1.1f});
        ObjectAnimator sy1 = ObjectAnimator.ofFloat(this.view, "scaleY", new float[]{1f, 1.1f});
        ObjectAnimator sx2 = ObjectAnimator.ofFloat(this.view, "scaleX", new float[]{1.1f, 1f});
        ObjectAnimator sy2 = ObjectAnimator.ofFloat(this.view, "scaleY", new float[]{1.1f, 1f});
        // playTogether starts all four at once, so the 1 to 1.1 and 1.1 to 1 animators on each
        // axis share the same 100 ms with an accelerate-decelerate curve; the new set gets no
        // listener, so it does not trigger this one again.
        set.playTogether(new Animator[]{sx1, sy1, sx2, sy2});
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.setDuration(100).start();
    }
}
