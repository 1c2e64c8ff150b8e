/*
 * Forwards each click, with the clicked view, to RoomRankLayout.onMonthClick.
 */
package com.galmeto.meshow.room.rank;

import android.view.View;

class RoomRankHeaderClickListener implements View.OnClickListener {
	final RoomRankLayout layout;
	RoomRankHeaderClickListener(RoomRankLayout rankLayout) {
		layout = rankLayout;
	}
	@Override
	public void onClick(View v) {
		layout.onMonthClick(v);
	}
}
