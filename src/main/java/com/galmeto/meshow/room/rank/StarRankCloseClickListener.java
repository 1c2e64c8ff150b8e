/*
 * Closes a RoomStarRankLayout on click. Hiding it records the page exit through its setVisibility,
 * then its content listener is told to dismiss.
 */
package com.galmeto.meshow.room.rank;

import android.view.View;

class StarRankCloseClickListener implements View.OnClickListener {
	final RoomStarRankLayout layout;
	StarRankCloseClickListener(RoomStarRankLayout rankLayout) {
		layout = rankLayout;
	}
	@Override
	public void onClick(View v) {
		layout.setVisibility(View.GONE);
		layout.notifyContentListener();
	}
}
