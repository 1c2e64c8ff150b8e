/*
 * The scroll-to-top button jumps the family grid to item 10 first, so the smooth scroll back to 0
 * stays short even from far down the list.
 */
package com.galmeto.meshow.family;

import android.view.View;

class ScrollToTopListener implements View.OnClickListener {
	final FamilyActivity activity;

	ScrollToTopListener(FamilyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.familyGrid.setSelection(10);
		activity.familyGrid.smoothScrollToPosition(0);
	}
}
