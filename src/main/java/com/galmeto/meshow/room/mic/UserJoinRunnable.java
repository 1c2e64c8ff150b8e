package com.galmeto.meshow.room.mic;

import com.galmeto.kkcommon.struct.RoomMember;

/**
 * Adds a member to the seats, then reports the new mic count so listeners see the count after the
 * add.
 */
class UserJoinRunnable implements Runnable {
	final MicEventListener owner;
	final RoomMember user;

	UserJoinRunnable(MicEventListener owner, RoomMember user) {
		this.owner = owner;
		this.user = user;
	}

	@Override
	public void run() {
		if (owner.controller.micSeats != null) {
			owner.controller.micSeats.addMember(this.user);
			if (owner.controller.modeListener != null) {
				owner.controller.modeListener.onMicCountChanged(owner.controller.micSeats.getMicCount());
			}
		}
		// The mic icon is refreshed only when the owner asks for panel refreshes.
		if (owner.controller.micPanel != null && owner.refreshPanel) {
			owner.controller.micPanel.setMicIcon(owner.controller.isMicLive());
		}
	}
}
