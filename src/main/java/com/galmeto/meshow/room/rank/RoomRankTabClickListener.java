/*
 * Forwards each click, with the clicked view, to RoomRankLayout.onAllRankClick.
 */
package com.galmeto.meshow.room.rank;

import android.view.View;

class RoomRankTabClickListener implements View.OnClickListener {
	final RoomRankLayout layout;
	RoomRankTabClickListener(RoomRankLayout rankLayout) {
		layout = rankLayout;
	}
	@Override
	public void onClick(View v) {
		layout.onAllRankClick(v);
	}
}
