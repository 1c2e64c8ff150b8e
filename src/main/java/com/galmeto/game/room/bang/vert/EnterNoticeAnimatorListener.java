/*
 * Chains enter notices. When an animation set ends it calls showNext on the owning
 * EnterNoticeView, which plays the next queued notice or clears the showing flag. Cancel, repeat
 * and start events do nothing.
 */
package com.galmeto.game.room.bang.vert;

import android.animation.Animator;

class EnterNoticeAnimatorListener implements Animator.AnimatorListener {

	final EnterNoticeView owner ;
	
	EnterNoticeAnimatorListener(EnterNoticeView owner){
		this.owner = owner ;
	}
	
	@Override
	public void onAnimationCancel(Animator animation) {
		
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		owner.showNext();
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		
	}

	@Override
	public void onAnimationStart(Animator animation) {
		
	}

}
