/*
 * Decides whether the member dialog may go on: handle returns loggedIn, and when that is false it
 * shows the host's registration layout first.
 */
package com.galmeto.game.room.bang.controls;

import com.galmeto.game.room.BaseRoomFragment;

class VertInfoBackListener implements BaseRoomFragment.ClickCallback {
	final VertInfoListener infoListener;
	VertInfoBackListener(VertInfoListener infoListener) {
		this.infoListener = infoListener;
	}

	@Override
	public boolean handle() {
		if (!infoListener.host.loggedIn) {
			infoListener.host.showRegLayout();
			return false;
		}
		return true;
	}
}
