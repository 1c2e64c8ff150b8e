/*
 * Closes the room rank layout on click: it hides the layout first, then calls its notifyListener.
 */
package com.galmeto.meshow.room.rank;

import android.view.View;

class RoomRankCloseClickListener implements View.OnClickListener {
	final RoomRankLayout layout;
	RoomRankCloseClickListener(RoomRankLayout rankLayout) {
		layout = rankLayout;
	}
	@Override
	public void onClick(View v) {
		layout.setVisibility(View.GONE);
		layout.notifyListener();
	}
}
