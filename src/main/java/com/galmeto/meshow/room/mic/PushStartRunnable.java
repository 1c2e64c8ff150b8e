/*
 * Resets the mic panel on the handler's thread, if the panel exists.
 */
package com.galmeto.meshow.room.mic;

class PushStartRunnable implements Runnable {
	final MicController2 owner;

	PushStartRunnable(MicController2 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.micPanel != null) {
			owner.micPanel.reset();
		}
	}
}
