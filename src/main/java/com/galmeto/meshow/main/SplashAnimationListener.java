/*
 * When the splash entry animation ends, sets pendingRefresh, pulses the logo and starts the text's
 * endless fade-and-grow loop. It also schedules the same loop on the glow image one second later.
 */
package com.galmeto.meshow.main;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.galmeto.kkcommon.animation.AnimationListenerAdapter;
import com.galmeto.kkcommon.util.Animations;

class SplashAnimationListener extends AnimationListenerAdapter {
	final MainActivity activity;
	final ImageView logoImage;
	final ImageView textImage;
	final ImageView glowImage;
	
	SplashAnimationListener(MainActivity activity, ImageView logoImage, ImageView textImage, ImageView glowImage) {
		this.activity = activity;
		this.logoImage = logoImage;
		this.textImage = textImage;
		this.glowImage = glowImage;
	}
	
	@Override
	public void onAnimationEnd(final Animation animation) {
		// Set before the loops start, because the skip click acts only while this flag is true and
		// then clears them.
		activity.pendingRefresh = true;
		// The logo's alpha goes from 1.0 to 0.5 over 1000 ms and reverses without end, so it dims
		// halfway and back every 2 s.
		AlphaAnimation logoAnim = Animations.alphaAnimation(1000, 1.0f, 0.5f);
		logoAnim.setRepeatMode(Animation.REVERSE);
		logoAnim.setRepeatCount(Animation.INFINITE);
		logoImage.startAnimation(logoAnim);

		AlphaAnimation alpha = Animations.alphaAnimation(2 * 1000, 1.0f, 0.0f);
		alpha.setRepeatCount(Animation.INFINITE);
		// Each 2000 ms cycle fades the text to transparent while doubling its size on both axes;
		// then the cycle restarts.
		ScaleAnimation scale = Animations.scaleAnimation(2 * 1000, 1f, 2f, 1f, 2f);
		scale.setRepeatCount(Animation.INFINITE);
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(alpha);
		animationSet.addAnimation(scale);
		textImage.startAnimation(animationSet);

		glowImage.postDelayed(new SplashRepeatRunnable(this),
				1000);
	}

}
