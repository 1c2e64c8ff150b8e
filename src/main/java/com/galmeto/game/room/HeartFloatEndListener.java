/*
 * Second phase of a floating heart. When the first animator ends, this listener starts a 3-second
 * rise that fades the heart out while it drifts sideways. It also arranges for the heart view to
 * be removed when the rise ends.
 */
package com.galmeto.game.room;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.galmeto.kkcommon.util.CommonUtils;

class HeartFloatEndListener extends HeartFlowLayout.SimpleAnimatorListener {
	final HeartFlowLayout layout;
	final ImageView view;
	final float startY;

	HeartFloatEndListener(HeartFlowLayout layout, ImageView view, float startY) {
		// SimpleAnimatorListener is an inner class of HeartFlowLayout, so layout.super() binds
		// this listener to its outer layout.
		layout.super();
		this.layout = layout;
		this.view = view;
		this.startY = startY;
	}

	@Override
	public void onAnimationEnd(Animator arg0) {
		// The end point falls in a random 20 dp band near the top: with height 200 it lies from
		// -dip2px(170) up to just short of -(dip2px(170) + dip2px(20)). It is negative because a
		// negative translationY moves the view upward.
		float endY = -(CommonUtils.dip2px(layout.context, (layout.height - 30)) + (HeartFlowLayout.random.nextFloat() * CommonUtils.dip2px(layout.context, 20)));
		ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", startY, endY);
		translationY.setDuration(3000);
		translationY.setInterpolator(new LinearInterpolator());
		ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
		alpha.setDuration(3000);
		HeartFlowLayout.HeartState state = (HeartFlowLayout.HeartState) view.getTag();

		// The drift is direction times speed from the HeartState kept in the view's tag, cut to a
		// whole number; scaleSpeed turns it into a duration.
		long offset = (long) (state.direction * state.speed);
		ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", 0f, offset);
		translationX.setDuration(layout.scaleSpeed(offset));
		translationX.addListener(layout.new HeartBounceListener(view));

		AnimatorSet set = new AnimatorSet();
		set.play(translationX).with(translationY).with(alpha);
		set.start();
		// The removal listener hangs on translationY, so the view leaves the layout when the
		// 3-second rise ends.
		translationY.addListener(new HeartFloatRemoveListener(this));

	}
}
