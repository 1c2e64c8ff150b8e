/*
 * Chains a second, smaller scale pass after the first bounce on a gift icon. When the first
 * AnimatorSet ends, it plays scaleX and scaleY animators from 1 to 1.1 and from 1.1 back to 1
 * together over 100 ms. Start, cancel and repeat events do nothing.
 */
package com.galmeto.bangim.app.common.gift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

class ScaleAnimatorListener implements Animator.AnimatorListener{

    final GiftGridAdapter adapter;
    final View target;

    ScaleAnimatorListener(GiftGridAdapter adapter, View target) {
        this.adapter = adapter;
        this.target = target;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The new set has no listener, so the chain stops after this pass; it also runs after a
        // cancel, because Android calls onAnimationEnd when an animator is cancelled.
        AnimatorSet animset = new AnimatorSet();
        ObjectAnimator anim_sx = ObjectAnimator.ofFloat(target, "scaleX", 1, 1.1f);
        ObjectAnimator anim_sy = ObjectAnimator.ofFloat(target, "scaleY", 1, 1.1f);
        ObjectAnimator anim_sx2 = ObjectAnimator.ofFloat(target, "scaleX", 1.1f, 1);
        ObjectAnimator anim_sy2 = ObjectAnimator.ofFloat(target, "scaleY", 1.1f, 1);
        animset.playTogether(anim_sx, anim_sy, anim_sx2, anim_sy2);
        animset.setInterpolator(new AccelerateDecelerateInterpolator());
        animset.setDuration(100).start();
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
