package com.galmeto.game.room.bang.controls;

import com.galmeto.game.room.BaseRoomFragment;

/**
 * Back callback for the member dialog.
 */
class RoomMemberBackListener implements BaseRoomFragment.ClickCallback {
	final RoomMemberListener memberListener;
	RoomMemberBackListener(RoomMemberListener memberListener) {
		this.memberListener = memberListener;
	}

	@Override
	public boolean handle() {
		// When loggedIn is false the registration layout is shown and false is returned; the dialog
		// only proceeds when loggedIn is true.
		if (!memberListener.host.loggedIn) {
			memberListener.host.showRegLayout();
			return false;
		}
		return true;
	}
}
