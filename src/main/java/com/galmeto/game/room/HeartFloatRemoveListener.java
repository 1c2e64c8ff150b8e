/*
 * Last step of a floating heart: when the rise animator ends, the heart's animation is cleared and
 * its view is removed from the HeartFlowLayout.
 */
package com.galmeto.game.room;

import android.animation.Animator;

class HeartFloatRemoveListener extends HeartFlowLayout.SimpleAnimatorListener {

	final HeartFloatEndListener parent;

	HeartFloatRemoveListener(HeartFloatEndListener parent) {
		// The parent's layout supplies the outer instance that the inner SimpleAnimatorListener
		// needs.
		parent.layout.super();
		this.parent = parent;
	}

	@Override
	public void onAnimationEnd(Animator arg0) {
		parent.view.clearAnimation();
		parent.layout.removeView(parent.view);
	}
}
