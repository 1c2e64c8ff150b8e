/*
 * Animation listener for the tab indicator. When the slide ends, it commits the stored left margin
 * into the indicator's RelativeLayout params.
 */
package com.galmeto.meshow.main;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

class SlideEndListener implements Animation.AnimationListener {
	final MeFragment fragment;
	final int leftMargin;

	SlideEndListener(MeFragment fragment, int leftMargin) {
		this.fragment = fragment;
		this.leftMargin = leftMargin;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Clearing the animation first drops its transform, so the indicator is not drawn shifted
		// on top of the new margin.
		fragment.tabIndicator.clearAnimation();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragment.tabIndicator.getLayoutParams();
		params.leftMargin = leftMargin;
		fragment.tabIndicator.setLayoutParams(params);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
