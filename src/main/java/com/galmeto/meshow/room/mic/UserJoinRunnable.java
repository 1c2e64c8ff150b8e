package com.galmeto.meshow.room.mic;

import com.galmeto.kkcommon.struct.RoomMember;

/**
 * Adds a member to the mic list and reports the new mic count to the mode listener.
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
		if (owner.owner.micListListener != null) {
			owner.owner.micListListener.addMic(this.user);
			if (owner.owner.modeListener != null) {
				owner.owner.modeListener.onMicCountChanged(owner.owner.micListListener.getMicCount());
			}
		}
		// The mic icon is updated only while the event owner's onMic flag is set.
		if (owner.owner.micPanel != null && owner.onMic) {
			owner.owner.micPanel.setMicIcon(owner.owner.isMicLive());
		}
	}
}
