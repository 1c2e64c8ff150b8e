/*
 * Ends a user's mic in the list and reports the remaining mic count to the mode listener.
 */
package com.galmeto.meshow.room.mic;

class UserLeaveRunnable implements Runnable {
	final MicEventListener owner;
	final int userId;

	UserLeaveRunnable(MicEventListener owner, int userId) {
		this.owner = owner;
		this.userId = userId;
	}

	@Override
	public void run() {
		if (owner.owner.micListListener != null) {
			owner.owner.micListListener.onMicEnd(this.userId);
			if (owner.owner.modeListener != null) {
				owner.owner.modeListener.onMicCountChanged(owner.owner.micListListener.getMicCount());
			}
		}
		// The icon reflects isMicLive at the time this runs, and only while onMic is set.
		if (owner.owner.micPanel != null && owner.onMic) {
			owner.owner.micPanel.setMicIcon(owner.owner.isMicLive());
		}
	}
}
