package com.galmeto.game.room.bang.controls;

import com.galmeto.game.room.BaseRoomFragment;

/**
 * Returns the guest flag, showing the registration layout first whenever guest is false.
 */
class BackPressListener implements BaseRoomFragment.ClickCallback {
	final BangHoriRoomBase host;
	BackPressListener(BangHoriRoomBase host) {
		this.host = host;
	}

	@Override
	public boolean handle() {
		if (!host.guest) {
			host.showRegLayout();
		}
		return host.guest;
	}
}
