package com.galmeto.meshow.room.mic;

/**
 * Marks a member offline, then reports the resulting mic count to the mode listener.
 */
class UserLeaveRunnable implements Runnable {
	final MicEventListener owner;
	final int userId;

	UserLeaveRunnable(MicEventListener owner, int userId) {
		this.owner = owner;
		this.userId = userId;
	}

	@Override
	public void run() {
		if (owner.controller.micSeats != null) {
			owner.controller.micSeats.setMemberOffline(this.userId);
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
