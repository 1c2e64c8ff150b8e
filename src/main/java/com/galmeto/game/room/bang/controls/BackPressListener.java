package com.galmeto.game.room.bang.controls;

import com.galmeto.game.room.BaseRoomFragment;

/**
 * Returns loggedIn, showing the registration layout first whenever it is false.
 */
class BackPressListener implements BaseRoomFragment.ClickCallback {
	final BangHoriRoomBase host;
	BackPressListener(BangHoriRoomBase host) {
		this.host = host;
	}

	@Override
	public boolean handle() {
		if (!host.loggedIn) {
			host.showRegLayout();
		}
		return host.loggedIn;
	}
}
