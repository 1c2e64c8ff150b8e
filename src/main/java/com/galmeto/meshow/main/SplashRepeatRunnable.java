/*
 * Runs one second after the text loop starts. It makes the glow image visible and starts on it the
 * same endless 2-second fade-out and doubling-scale set as the text. The two loops therefore run
 * half a period apart, since both have a 2-second cycle and the glow starts 1 second later.
 */
package com.galmeto.meshow.main;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.galmeto.kkcommon.util.Animations;

class SplashRepeatRunnable implements Runnable {
	final SplashAnimationListener splash;
	
	SplashRepeatRunnable(SplashAnimationListener splash) {
		this.splash = splash;
	}
	
	@Override
	public void run() {
		AlphaAnimation alpha = Animations.alphaAnimation(2 * 1000, 1.0f, 0.0f);
		alpha.setRepeatCount(Animation.INFINITE);
		ScaleAnimation scale = Animations.scaleAnimation(2 * 1000, 1f, 2f, 1f, 2f);
		scale.setRepeatCount(Animation.INFINITE);
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(alpha);
		animationSet.addAnimation(scale);
		splash.glowImage.setVisibility(View.VISIBLE);
		splash.glowImage.startAnimation(animationSet);
	}

}
