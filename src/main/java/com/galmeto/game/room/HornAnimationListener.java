/*
 * When the horn animation starts, the horn view is marked paused, which lets item clicks through.
 * When it ends, message 2 is queued to hide the horn 5 seconds later.
 */
package com.galmeto.game.room;

import android.view.animation.Animation;

class HornAnimationListener implements Animation.AnimationListener {
	final BangRedPacketFlyWay owner;
	HornAnimationListener(BangRedPacketFlyWay owner) {
		this.owner = owner;
	}

	public void onAnimationStart(Animation animation) {
		owner.paused = true;
	}

	public void onAnimationRepeat(Animation animation) {

	}

	public void onAnimationEnd(Animation animation) {
		owner.handler.sendEmptyMessageDelayed(2, 5 * 1000);
	}
}
