/*
 * When the animation it listens to ends, plays a second, smaller pulse on the same view. Scale
 * animators take both axes from 1 to 1.1 and back, run together over 100 ms with an
 * accelerate-decelerate curve. The new set gets no listener, so the chain stops after this one
 * extra pulse.
 */
package com.galmeto.game.room.gift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.galmeto.game.room.widget.AnimationListenerAdapter;

class GiftPulseListener extends AnimationListenerAdapter{


        final GiftHoriPopup.GiftGridAdapter adapter;
        final View view;

        GiftPulseListener(GiftHoriPopup.GiftGridAdapter adapter, View view){
            this.adapter = adapter;
            this.view = view;
        }
        @Override
        public void onAnimationEnd(Animator animation) {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.1f),
                    ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.1f),
                    ObjectAnimator.ofFloat(view, "scaleX", 1.1f, 1f),
                    ObjectAnimator.ofFloat(view, "scaleY", 1.1f, 1f)
            );
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.setDuration(100).start();
        }
    }
