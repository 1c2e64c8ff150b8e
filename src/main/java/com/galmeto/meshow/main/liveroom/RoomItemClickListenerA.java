/*
 * On click, asks for the room list again for the tab code given at construction, calling
 * requestTabData on the activity reached through the handler.
 */
package com.galmeto.meshow.main.liveroom;

import android.view.View;

class RoomItemClickListenerA implements View.OnClickListener {
	final StarLevelHandler handler;
	final int tabIndex;

	RoomItemClickListenerA(StarLevelHandler _handler, int _tabIndex) {
		handler = _handler;
		tabIndex = _tabIndex;
	}

	@Override
	public void onClick(View v) {
		handler.activity.requestTabData(tabIndex);
	}
}
