/*
 * Advances an ImageIndicatorView's pager one page every 3000 ms by rescheduling itself after each
 * step.
 */
package com.galmeto.game.room.widget;

import com.galmeto.kkcommon.util.LogUtils2;

class ImageIndicatorAutoScroll implements Runnable {

	final ImageIndicatorView indicator;
	
	ImageIndicatorAutoScroll(ImageIndicatorView bindicator) {
		indicator = bindicator;
	}
	@Override
	public void run() {
		// The index cycles through 1..totalCount+1. With totalCount 3, the step 3→4 animates, then
		// 4 % 4 + 1 = 1 jumps without animation and reposts at once to move on to 2.
		indicator.currentIndex = indicator.currentIndex % (indicator.totalCount + 1) + 1;
		if (indicator.currentIndex == 1) {
			indicator.viewPager.setCurrentItem(indicator.currentIndex, false);
			indicator.handler.post(indicator.autoPlayTask);
		} else {
			indicator.viewPager.setCurrentItem(indicator.currentIndex);
			indicator.handler.postDelayed(indicator.autoPlayTask, 3000);
		}
		LogUtils2.info("currentItem", "currentItem = " + indicator.currentIndex);

	}

}
