/*
 * Callback for the end of FloatingTipController.showTip's fade-in: it makes both tip views
 * VISIBLE, which is the state hideTip checks before it starts a fade-out.
 */
package com.galmeto.game.room.vr;

import android.view.View;
import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener {
	final FloatingTipController owner;

	ShowAnimationListener(FloatingTipController controller){
		owner = controller;
	}
	@Override
	public void onAnimationStart(Animation animation) {	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		owner.secondaryView.setVisibility(View.VISIBLE);
		owner.primaryView.setVisibility(View.VISIBLE);
	}
}
