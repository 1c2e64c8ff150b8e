/*
 * Listener that counts how many times the fragment's money animation has ended, using
 * moneyAnimState, and cancels taskMoneyAnim once the count reaches 2.
 */
package com.galmeto.meshow.main;

import android.view.animation.Animation;

class BlinkAnimationListener implements Animation.AnimationListener {
	final MeFragment fragment;

	BlinkAnimationListener(MeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Starting from 0, the first two ends each post message 10 after 1200 ms, and the third
		// end cancels the animation.
		if (fragment.moneyAnimState >= 2) {
			if (fragment.taskMoneyAnim != null && !fragment.taskMoneyAnim.hasEnded()) {
				fragment.taskMoneyAnim.cancel();
			}
		} else {
			fragment.moneyAnimState++;
			fragment.handler.sendEmptyMessageDelayed(10, 1200L);
		}
	}
}
