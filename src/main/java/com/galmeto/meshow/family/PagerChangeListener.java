/*
 * Keeps a carousel's page indicator in step with its pager, which holds the indicator as its view
 * tag.
 */
package com.galmeto.meshow.family;

import com.galmeto.kkcommon.widget.CustomIndicator;
import com.galmeto.meshow.room.widget.CustomViewPager;

class PagerChangeListener implements CustomViewPager.OnPageSwitchListener {
	final FamilyInfoAdapter adapter;

	PagerChangeListener(FamilyInfoAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onPageSwitched(CustomViewPager viewPager, int currentPosition) {
		if (adapter.carouselCount != 0) {
			final CustomIndicator indicator = (CustomIndicator) viewPager.getTag();
			// The pager position can run past the item count, so the modulo maps it back; with 3
			// items, position 7 selects indicator 1. The zero check avoids dividing by zero.
			int itemPosition = currentPosition % adapter.carouselCount;
			indicator.setCurrentPosition(itemPosition);
		}
	}
}
