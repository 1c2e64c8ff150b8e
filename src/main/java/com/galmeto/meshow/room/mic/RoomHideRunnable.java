/*
 * Calls the controller listener's onDismissProgress, when that listener is set.
 */
package com.galmeto.meshow.room.mic;

class RoomHideRunnable implements Runnable {
	final MicEventListener owner;

	RoomHideRunnable(MicEventListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.controller.listener != null) {
			owner.controller.listener.onDismissProgress();
		}
	}
}
