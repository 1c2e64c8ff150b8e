/*
 * Brings the room's top and bottom controls back. It marks the room UI as shown, starts the in
 * animations and leaves the visibility change to ShowBarAnimationListener, which acts at the end
 * of the top animation.
 */
package com.galmeto.game.room.vr;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tencent.tmgp.meshow.R;

class ShowBarRunnable implements Runnable {
    final VRHoriFragment fragment;

	ShowBarRunnable( VRHoriFragment vrHoriFragment )
	{
		fragment = vrHoriFragment;
	}

	@Override
	public void run() {
		fragment.getRoom().setUiHide(false);
		Animation inAnim = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.kk_vr_front_bottom_in);
		Animation inAnimTop = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.kk_vr_front_top_in);
		// The single listener on the top animation covers all three views, because the info view
		// and exit button run that same animation.
		inAnimTop.setAnimationListener(
				new ShowBarAnimationListener( this ) );
		fragment.bottomBar.startAnimation(inAnim);
		fragment.infoView.startAnimation(inAnimTop);
		fragment.exitButtonLayout.startAnimation(inAnimTop);
		// The floating view is shown again only once VRHoriDelayedRunnable has shown it.
		if( fragment.shownPending )
			fragment.floatingView.showTip();
	}
}
