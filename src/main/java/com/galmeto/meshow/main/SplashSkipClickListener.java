/*
 * Handles a tap that skips the splash. Once pendingRefresh is set, it stops the logo, text and
 * glow animations and removes the guide layer from the root view; taps before that do nothing.
 */
package com.galmeto.meshow.main;

import android.view.View;
import android.widget.ImageView;

class SplashSkipClickListener implements View.OnClickListener {
	final ImageView logoImage;
	final ImageView textImage;
	final ImageView glowImage;
	final MainActivity activity;
	
	SplashSkipClickListener(MainActivity activity, ImageView logoImage, ImageView textImage, ImageView glowImage) {
		this.activity = activity;
		this.logoImage = logoImage;
		this.textImage = textImage;
		this.glowImage = glowImage;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.pendingRefresh) {
			logoImage.clearAnimation();
			textImage.clearAnimation();
			glowImage.clearAnimation();
			activity.rootView.removeView(activity.guideLayer);
		}
	}

}
