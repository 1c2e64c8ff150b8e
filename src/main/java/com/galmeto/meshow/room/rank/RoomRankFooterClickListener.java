/*
 * Forwards each click, with the clicked view, to RoomRankLayout.onAllClick.
 */
package com.galmeto.meshow.room.rank;

import android.view.View;

class RoomRankFooterClickListener implements View.OnClickListener {
	final RoomRankLayout layout;
	RoomRankFooterClickListener(RoomRankLayout rankLayout) {
		layout = rankLayout;
	}
	@Override
	public void onClick(View v) {
		layout.onAllClick(v);
	}
}
