/*
 * Animation-end callback of BangRedPacketFlyWay: it hides the owner, clears paused, and only then
 * calls dispatchNext, so dispatchNext always sees the owner unpaused.
 */
package com.galmeto.game.room;

import android.view.animation.Animation;

/**
 * When the horn has slid out, hides it, frees the slot and shows the next queued record.
 */
class HornOutAnimationListener implements Animation.AnimationListener {
	final BangRedPacketFlyWay owner;
	HornOutAnimationListener(BangRedPacketFlyWay owner) {
		this.owner = owner;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		owner.hide();
		owner.paused = false;
		owner.dispatchNext();
	}
}
