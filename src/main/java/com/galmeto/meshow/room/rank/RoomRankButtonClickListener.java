/*
 * Forwards each click, with the clicked view, to RoomRankLayout.onWeekClick.
 */
package com.galmeto.meshow.room.rank;

import android.view.View;

class RoomRankButtonClickListener implements View.OnClickListener {
	final RoomRankLayout layout;
	RoomRankButtonClickListener(RoomRankLayout rankLayout) {
		layout = rankLayout;
	}
	@Override
	public void onClick(View v) {
		layout.onWeekClick(v);
	}
}
