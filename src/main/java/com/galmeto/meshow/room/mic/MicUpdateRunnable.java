/*
 * Passes a single mic slot update (start index, state and user id) to the list listener, and is
 * skipped when no list listener is set.
 */
package com.galmeto.meshow.room.mic;

class MicUpdateRunnable implements Runnable {
	final MicEventListener owner;
	final int startIndex;
	final int micState;
	final int userId;

	MicUpdateRunnable(MicEventListener owner, int startIndex, int micState, int userId) {
		this.owner = owner;
		this.startIndex = startIndex;
		this.micState = micState;
		this.userId = userId;
	}

	@Override
	public void run() {
		if (owner.owner.micListListener != null) {
			owner.owner.micListListener.updateMic(this.startIndex, this.micState, this.userId);
		}
	}
}
