/*
 * Completes ShowBarRunnable: when the top animation ends, it makes the bottom bar, info view and
 * exit button visible, undoing HideBarAnimationListener.
 */
package com.galmeto.game.room.vr;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

class ShowBarAnimationListener implements Animation.AnimationListener {
	final ShowBarRunnable runnable;

	ShowBarAnimationListener( ShowBarRunnable showBarRunnable )
	{
		runnable = showBarRunnable;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Visibility is set only at the animation's end, so all three views change together.
		runnable.fragment.bottomBar.setVisibility(LinearLayout.VISIBLE);
		runnable.fragment.infoView.setVisibility(LinearLayout.VISIBLE);
		runnable.fragment.exitButtonLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
