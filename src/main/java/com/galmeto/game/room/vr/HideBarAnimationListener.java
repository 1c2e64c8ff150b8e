/*
 * Finishes the hide started by HideBarRunnable: when the top animation ends, it makes the bottom
 * bar, info view and exit button invisible so they stay hidden after the animation.
 */
package com.galmeto.game.room.vr;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

class HideBarAnimationListener implements Animation.AnimationListener {
	final HideBarRunnable runnable;

	HideBarAnimationListener( HideBarRunnable hideBarRunnable )
	{
		runnable = hideBarRunnable;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// INVISIBLE rather than GONE keeps the views' layout space, so the surrounding layout does
		// not shift.
		runnable.fragment.bottomBar.setVisibility(LinearLayout.INVISIBLE);
		runnable.fragment.infoView.setVisibility(LinearLayout.INVISIBLE);
		runnable.fragment.exitButtonLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
