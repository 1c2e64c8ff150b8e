/*
 * Redraws a RippleView every frameInterval ms by reposting itself; postInvalidate also works from
 * non-UI threads.
 */
package com.galmeto.game.room.widget;

class RippleRefreshTask implements Runnable {

	final RippleView rippleView;
	
	RippleRefreshTask(RippleView brippleView) {
		rippleView = brippleView;
	}
	
	@Override
	public void run() {
		rippleView.postInvalidate();
		rippleView.handler.postDelayed(this, rippleView.frameInterval);
	}
	
}
