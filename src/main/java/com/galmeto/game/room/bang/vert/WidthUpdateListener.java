/*
 * Drives the enter notice's grow effect: each animator frame writes the current integer as the
 * notice root's layout width, then requests a layout pass.
 */
package com.galmeto.game.room.bang.vert;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class WidthUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	final EnterNoticeView owner ;
	
	WidthUpdateListener(EnterNoticeView owner){
		this.owner = owner ;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The animator must be built with ofInt, as playAnimation does, or this cast fails.
		int width = (Integer) animation.getAnimatedValue();
		
		ViewGroup.LayoutParams params = owner.rootView.getLayoutParams();
		params.width = width;
		owner.rootView.requestLayout();
		
	}
	

}
