/*
 * Hides the room's top and bottom controls by starting their out animations and marking the room
 * UI as hidden. HideBarAnimationListener makes the actual visibility change when the top animation
 * ends; ShowBarRunnable does the reverse.
 */
package com.galmeto.game.room.vr;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tencent.tmgp.meshow.R;

class HideBarRunnable implements Runnable {
    final VRHoriFragment fragment;

	HideBarRunnable( VRHoriFragment vrHoriFragment )
	{
		fragment = vrHoriFragment;
	}

	@Override
	public void run() {
		// The room is marked hidden before the animations, so it stays marked even if loading them
		// throws.
		fragment.getRoom().setUiHide(true);
		try {
			Animation outAnim = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.kk_vr_front_bottom_out);
			Animation outAnimTop = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.kk_vr_front_top_out);
			// Only the top animation gets the listener. The info view and exit button share that
			// animation, so its end hides all three views.
			outAnimTop.setAnimationListener(
					new HideBarAnimationListener( this ) );
			fragment.bottomBar.startAnimation(outAnim);
			fragment.infoView.startAnimation(outAnimTop);
			fragment.exitButtonLayout.startAnimation(outAnimTop);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The floating view is hidden only once VRHoriDelayedRunnable has shown it.
		if( fragment.shownPending )
			fragment.floatingView.hideTip();
	}
}
